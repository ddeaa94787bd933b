/*
 * Fetches the gift count options for a live room by name and passes the protobuf response
 * unchanged to the view. Both subscription and callbacks run on the main thread, and the model is
 * released together with the presenter in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveMultipleGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveMultipleGiftModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveMultipleGiftPresenter extends BaseMvpPresenter implements LiveMultipleGiftComponent.IPersenter {

    private LiveMultipleGiftComponent.IView view;
    private LiveMultipleGiftComponent.IModel model;

    public LiveMultipleGiftPresenter(LiveMultipleGiftComponent.IView view) {
        this.view = view;
        model = new LiveMultipleGiftModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also tells the model to release its work, so requests started by this presenter can be
        // dropped when it goes away.
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void requestLiveGiftCountList(String liveName) {
        // Subscribing on the main thread means the model's observable starts on the UI thread. Any
        // slow work must be moved off that thread inside the model.
        model.requestLiveGiftCountList(liveName).
                subscribeOn(AndroidSchedulers.mainThread())//订阅run（）执行在主线程
                .observeOn(AndroidSchedulers.mainThread())//回调onSubscribe回调在主线程
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftCountList>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiftCountList responseLiveGiftCountList) {
                        // The view is checked on every callback because the response can arrive
                        // after the view reference is gone.
                        if (view != null) {
                            view.onUpdateData(responseLiveGiftCountList);
                        }
                    }
                });
    }
}
