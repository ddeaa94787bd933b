/*
 * Asks for the fun-mode income of an ended live session and maps the reply onto one of three view
 * callbacks. The view and model are set in the constructor, and the model is released in
 * onDestroy. requestFunModeIncome builds a subscriber and hands it to the model along with the
 * live id, instead of subscribing to a returned stream.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveEndFunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.MyLiveEndFunModeModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.annotations.NonNull;

public class LiveEndFunModePresenter extends BaseMvpPresenter implements MyLiveEndFunModeComponent.IPresenter {

    private String logTag = "LiveEndFunModePresenter";
    private MyLiveEndFunModeComponent.IView view;
    private MyLiveEndFunModeComponent.IModel model;

    public LiveEndFunModePresenter(MyLiveEndFunModeComponent.IView view) {
        this.view = view;
        model = new MyLiveEndFunModeModel();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void requestFunModeIncome(long liveId) {
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult> callback = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult o) {
                if (view != null) {
                    // rcode 0 passes income and action to the view and rcode 1 reports the mode as
                    // not open. Any other code is treated as a request error, the same as a thrown
                    // error.
                    if (o.getRcode() == 0) {
                        view.onFunModeIncome(o.getIncome(), o.getAction());
                    } else if (o.getRcode() == 1) {
                        view.onFunModeNotOpen();
                    } else {
                        view.onFunModelRequestError();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // super.onError runs first so the base subscriber handles the error before the
                // view is told.
                super.onError(e);
                LogUtils.error(e);
                if (view != null) {
                    view.onFunModelRequestError();
                }
            }
        };
        model.requestFunModeIncome(liveId, callback);
    }
}
