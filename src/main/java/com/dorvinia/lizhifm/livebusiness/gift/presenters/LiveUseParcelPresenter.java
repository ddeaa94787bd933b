/*
 * Sends a request to use one parcel item on a target user. The model receives the item id, the
 * user id and a fixed third argument of 3L. The request is subscribed on the IO scheduler and its
 * callbacks run on the main thread. A successful response goes to the view unchanged, while a
 * failure closes the popup through onDismissPop.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveUseParcelComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveUseParcelModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveUseParcelPresenter extends BaseMvpPresenter implements LiveUseParcelComponent.IPresenter {

    private LiveUseParcelComponent.IView  view;
    private LiveUseParcelComponent.IModel model;

    public LiveUseParcelPresenter(LiveUseParcelComponent.IView view) {
        this.view = view;
        this.model = new LiveUseParcelModel();
    }

    @Override
    public void requestUseLiveParcelItem(long itemId, long toUserId) {
        // Recreating the model keeps the request working if the model field has been set to null.
        if (model == null) {
            model = new LiveUseParcelModel();
        }
        // The third argument is always 3L here, whatever item or user is given.
        model.requestUseLiveParcelItem(itemId,toUserId,3L).
                subscribeOn(Schedulers.io())//订阅在IO线程执行
                .observeOn(AndroidSchedulers.mainThread())//回调onSubscribe回调在主线程
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem responseUseLiveParcelItem) {
                if (view != null) {
                    view.onResponseResult(responseUseLiveParcelItem);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The base handling runs before the popup is dismissed, and the view is checked
                // because it may already be gone.
                super.onError(e);
                if (view != null) {
                    view.onDismissPop();
                }
            }
        });
    }
}
