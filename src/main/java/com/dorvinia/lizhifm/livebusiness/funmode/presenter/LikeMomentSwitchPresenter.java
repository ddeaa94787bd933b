/*
 * Sends a like-moment switch request for a live room and reports the outcome to the view given in
 * the constructor. init creates the model, so it must be called before requestFunLikeMomentSwitch.
 * onDestroy releases the model if one exists.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunLikeMomentSwitchComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.FunLikeMomentSwitchModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LikeMomentSwitchPresenter extends BaseMvpPresenter implements FunLikeMomentSwitchComponent.IPresenter {
    private FunLikeMomentSwitchComponent.IView view;
    private FunLikeMomentSwitchComponent.IModel model;

    public LikeMomentSwitchPresenter(FunLikeMomentSwitchComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(Context context) {
        model = new FunLikeMomentSwitchModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestFunLikeMomentSwitch(long liveId,int state) {
        // The live id and state go to model.requestLiveFunData, and the result is observed on the
        // main thread so the view is updated there.
        model.requestLiveFunData(liveId,state).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch polling) {
                        // rcode 0 reports true and any other code false; a response without an
                        // rcode never reaches the view, and no error handler here reports failures
                        // to it.
                        if (polling.hasRcode()) {
                            if (polling.getRcode() == 0) {
                                view.onUpdateData(true);
                            } else {
                                view.onUpdateData(false);
                            }
                        }

                    }

                });
    }
}
