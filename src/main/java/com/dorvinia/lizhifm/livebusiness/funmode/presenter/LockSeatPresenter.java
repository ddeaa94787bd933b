/*
 * Sends a lock-seat request for one seat of a live room and reports through the caller's callback
 * whether the server accepted it. The model is created in init, so init must come before
 * onLockSeat, and onDestroy releases the model.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeLockSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.LockSeatModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LockSeatPresenter extends BaseMvpPresenter implements LiveFunModeLockSeatComponent.IPresenter {
    private LiveFunModeLockSeatComponent.IModel model;

    @Override
    public void onLockSeat(long liveId, int seatIndex, int rcode, BaseCallback<Boolean> callback) {
        // liveId, seatIndex and rcode go to the model unchanged; the result is observed on the
        // main thread.
        model.requestLockSeat(liveId, seatIndex, rcode).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeLockSeat polling) {
                        // callback is invoked without a null check, so it must be non-null. It
                        // gets true only for rcode 0 and false for other codes, and a response
                        // without an rcode invokes nothing.
                        if (polling.hasRcode()) {
                            if (polling.getRcode() == 0) {
                                callback.onResponse(true);
                            } else {
                                callback.onResponse(false);
                            }
                        }

                    }

                });
    }

    @Override
    public void init(Context context) {
        model = new LockSeatModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
