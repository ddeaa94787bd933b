/*
 * Asks the model for a live room's gift-activity data and passes the answer to the view. A zero
 * rcode with an action image makes the view show that image, and any other rcode makes it hide the
 * image. Errors go to the base subscriber and are logged. The model is built in the constructor,
 * so requestLiveGiftActivity can be called right after construction.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftActivityComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveGiftActivityModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveGiftActivityPresenter extends BaseMvpPresenter implements LiveGiftActivityComponent.IPresenter {

    private LiveGiftActivityComponent.IView view;
    private LiveGiftActivityComponent.IModel model;

    public LiveGiftActivityPresenter(LiveGiftActivityComponent.IView view) {
        this.view = view;
        this.model = new LiveGiftActivityModel();
    }


    @Override
    public void requestLiveGiftActivity(long liveId) {
        // The subscriber is given this presenter, and the model delivers the response or error to
        // it.
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftActivity> observer = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftActivity>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiftActivity reponse) {
                // A zero rcode without an action image does nothing, so whatever image is already
                // showing stays.
                if (reponse.getRcode() == 0) {
                    if (view != null && reponse.hasActionImage()) {
                        view.showImage(reponse.getActionImage());
                    }
                } else {
                    if (view != null) {
                        view.dissmissImage();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // The base handling runs before the error is logged.
                super.onError(ex);
                LogUtils.error(ex);
            }
        };
        model.requestLiveGiftActivity(liveId, observer);
    }

}
