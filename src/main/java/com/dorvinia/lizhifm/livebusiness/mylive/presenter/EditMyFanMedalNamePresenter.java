/*
 * Presenter that sends a new fan medal name to the server through its model. It hands the response
 * back to the view together with the list position at which the name was edited. The view is set
 * at construction and the model is created here.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditMyFanMedalNameComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.EditMyFanMedalNameModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditMyFanMedalNamePresenter extends BaseMvpPresenter implements EditMyFanMedalNameComponent.IPersenter {
    private EditMyFanMedalNameComponent.IView view;
    private EditMyFanMedalNameComponent.IModel model;

    // 粉丝牌称号相关
    public EditMyFanMedalNamePresenter(EditMyFanMedalNameComponent.IView view) {
        this.view = view;
        model = new EditMyFanMedalNameModel();
    }

    /**
     * Releases the model after the base presenter has been torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void requestEditMyFanMedalName(String name,int position) {
        if (model != null){
            // Both subscription and observation run on the Android main thread, so the success
            // callback can touch the view directly. Only success is overridden here, so errors
            // fall to the base subscriber's default handling.
            model.requestEditMyFanMedalName(name,position)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName>(this){
                        @Override
                        public void onSuccess(LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName responseEditMyFanMedalName) {
                            if (view != null){
                                // The position captured from the call is passed through unchanged,
                                // which lets the view match the response to a row.
                                view.onUpdateData(position,responseEditMyFanMedalName);
                            }
                        }
                    });

        }
    }
}
