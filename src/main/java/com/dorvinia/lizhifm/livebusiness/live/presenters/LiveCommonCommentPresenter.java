/*
 * Fetches the live room's common comments through the model and tells the view to refresh when a
 * response arrives. reset only clears the view's comments. The response body is never read, and
 * errors go only to BaseSubscriber's default handling.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveCommonCommentPresenter extends BaseMvpPresenter implements LiveCommonCommentConponent.IPresenter {
    private LiveCommonCommentConponent.IModel model;
    private LiveCommonCommentConponent.IView view;

    public LiveCommonCommentPresenter(LiveCommonCommentConponent.IModel model, LiveCommonCommentConponent.IView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void reset() {
        view.resetLiveComment();
    }

    @Override
    public void requestLiveCommonComment() {
        // Both subscribing and observing happen on the Android main thread, so onSuccess can call
        // the view directly.
        model.fetchLiveCommonComment()
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseCommonComment>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseCommonComment resp) {
                        // No rcode check is made, so any emitted response triggers the refresh,
                        // whatever its code.
                        view.updateLiveComment();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
