/*
 * Presenter for notifying followers of a live. It fetches the notify state, which carries a
 * cooldown countdown in seconds, and it sends the notification. The last successful state and the
 * time of the last fetch are cached, so a repeat tap inside the cooldown window shows the cached
 * state instead of going to the server. A fresh response with a positive countdown opens the
 * countdown dialog. A zero or negative countdown opens the send dialog and clears the fetch time.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.mylive.component.FansNotifyComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.impl.FansNotifyModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 通知关注我的人的逻辑处理器
 */
public class FansNotifyPresenter extends BaseMvpPresenter implements FansNotifyComponent.IPresenter {

    private FansNotifyComponent.IModel model;
    private FansNotifyComponent.IView view;

    private LZLiveBusinessPtlbuf.ResponseFansNotifyState lastState;  // 服务端返回的通知冷却时长等信息

    /**
     * Set just before each fetch. It is reset to zero when the server reports no countdown, which
     * makes the next check see a very large elapsed time and fetch again.
     */
    private long lastRequestTime;       // 上一次请求的时间戳

    public FansNotifyPresenter(FansNotifyComponent.IView view){
        this.view = view;
        model = new FansNotifyModel();
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    public void requestFansNotifyState() {

        // The cached path runs only when a state exists, less time has passed than its countdown,
        // and no more than 60 seconds have passed. For example, with a countdown of 30 and a fetch
        // 10 seconds ago, the cached dialog is shown. After 30 seconds, a new fetch is made.
        if(!isRequestCoolingDown() && lastState != null) {
            if(view != null){
                view.showCountDownDialog(false, lastState);
            }
            return;
        }

        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseFansNotifyState> subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseFansNotifyState>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState) {

                if(responseFansNotifyState.getRcode() == 0) {

                    if(view != null && responseFansNotifyState.hasCountDown()) {
                        if(responseFansNotifyState.getCountDown() > 0) {    // 冷却中，暂不可发送
                            view.showCountDownDialog(true, responseFansNotifyState);
                        } else {
                            view.showSendNotifyDialog(responseFansNotifyState);
                            // Zeroing the fetch time makes the next tap fetch again instead of
                            // reusing this state.
                            lastRequestTime = 0L;
                        }
                    }
                    // The state is cached for any zero response code, even when the view is gone
                    // or the response has no countdown.
                    lastState = responseFansNotifyState;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtils.error(e);
            }
        };

        // The timestamp is taken when the request is sent, not when it is answered, so the window
        // starts at send time.
        lastRequestTime = System.currentTimeMillis();
        model.requestFansNotifyState(subscriber);
    }

    @Override
    public void requestSendFansNotify(long liveId) {

        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseSendFansNotify> subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseSendFansNotify>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseSendFansNotify responseSendFansNotify) {
                if(responseSendFansNotify.getRcode() == 0) {

                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtils.error(e);
            }
        };

        model.requestSendFansNotify(liveId, subscriber);

    }

    /**
     * 再次点击时，若冷却时间未结束，则显示倒计时对话框
     * 否则，重新请求逻辑
     */
    private boolean isRequestCoolingDown() {
        // The elapsed time is in milliseconds. If no fetch has happened yet, lastRequestTime is
        // zero and the elapsed time is the whole epoch time.
        long dt = System.currentTimeMillis() - lastRequestTime;
        // The countdown is multiplied by 1000 to turn seconds into milliseconds. For example, a
        // countdown of 30 with 45 seconds elapsed gives true, and 10 seconds elapsed gives false.
        // Once 60 seconds have passed, the result is true whatever the countdown is.
        return (lastState != null && dt >= lastState.getCountDown() * 1000) || dt > 60 * 1000;
    }
}
