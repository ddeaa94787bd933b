/*
 * Sends a request to clear charm for a live session and tells the view only when the server
 * confirms with rcode 0. The model is created in init, so init must come before
 * requestLiveFunModeClearCharm. onDestroy releases the model and drops the view reference.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeClearCharmComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.LiveFunModeClearCharmModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveFunModeClearCharmPresenter extends BaseMvpPresenter implements LiveFunModeClearCharmComponent.IPresenter {

    private LiveFunModeClearCharmComponent.IView view;
    private LiveFunModeClearCharmComponent.IModel model;

    public LiveFunModeClearCharmPresenter(LiveFunModeClearCharmComponent.IView view) {
        this.view = view;
    }

    @Override
    public void requestLiveFunModeClearCharm(long liveId) {
        model.requestLiveFunModeClearCharm(liveId).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm>(this) {
                @Override public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeClearCharm o) {
                    // A null reply, a missing rcode or any nonzero rcode produces no view call, so
                    // failures reach the view silently as nothing.
                    if (o != null && o.hasRcode()) {
                        if (o.getRcode() == 0) {
                            if (view != null) {
                                view.onClearCharmSuccess();
                            }
                        }
                    }
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(model != null){
            model.onDestroy();
        }
        // With the view cleared, a reply arriving after destruction is dropped by the null check
        // in onSuccess.
        view = null;
    }

    @Override
    public void init(Context context) {
        model = new LiveFunModeClearCharmModel();
    }
}
