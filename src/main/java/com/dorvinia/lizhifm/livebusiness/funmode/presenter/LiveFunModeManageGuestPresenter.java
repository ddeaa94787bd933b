/*
 * Sends guest-management and host-permission requests for fun mode and reports each outcome to the
 * caller as a Boolean. The model is created in init, which must run before either request, and
 * onDestroy releases it. The two request methods differ in how they report missing codes and
 * errors.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.GuestManageModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveFunModeManageGuestPresenter extends BaseMvpPresenter implements LiveFunModeManageGuestComponent.IPresenter {

    private LiveFunModeManageGuestComponent.IModel model;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(model != null){
            model.onDestroy();
        }
    }

    @Override
    public void init(Context context) {
        model = new GuestManageModel();
    }

    @Override
    public void requestLiveFunModeManageGuest(long liveId, final int nTypeHandle, long guestId, final BaseCallback<Boolean> callback) {
        model.requestLiveFunModeManageGuest(liveId, nTypeHandle, guestId).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest>(this) {
                @Override public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest ptlb) {
                    // A reply without an rcode triggers no callback at all; with an rcode, 0 gives
                    // true and anything else false. Errors go only to the base subscriber, so the
                    // callback is not called on failure.
                    if (ptlb.hasRcode()) {
                        if (ptlb.getRcode() == 0) {
                            callback.onResponse(true);
                        } else {
                            callback.onResponse(false);
                        }
                    }
                }
            });
    }

    @Override
    public void changeHostPermission(long userId, boolean isCancel, BaseCallback<Boolean> callback) {
        model.changeHostPermission(userId, isCancel).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost>(this){
            @Override public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost o) {
                if(callback != null){
                    // True only when rcode is present and 0; a missing rcode counts as false,
                    // unlike in requestLiveFunModeManageGuest.
                    callback.onResponse(o.hasRcode() && o.getRcode() == 0);
                }
            }

            @Override public void onError(@NonNull Throwable t) {
                // An error also reports false, so the caller hears back on failure as well as on
                // success.
                super.onError(t);
                if(callback != null){
                    callback.onResponse(false);
                }

            }
        });
    }



}
