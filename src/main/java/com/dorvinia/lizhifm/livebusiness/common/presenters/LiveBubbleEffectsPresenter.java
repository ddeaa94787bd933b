/*
 * Loads the live comment bubble effect list from the model, un-gzips and parses the protobuf
 * payload, and pushes the effects into BubbleEffectCache. The view is asked to redraw only when
 * parsing produced effects. The cache is told when the refresh has finished or failed, so it can
 * track an in-progress refresh.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.BubbleEffectCache;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class LiveBubbleEffectsPresenter extends BaseMvpPresenter implements  LiveBubbleEffectsComponent.IPresenter {

    private LiveBubbleEffectsComponent.IModel model;
    private LiveBubbleEffectsComponent.IView view;

    public LiveBubbleEffectsPresenter(LiveBubbleEffectsComponent.IView view, LiveBubbleEffectsComponent.IModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getLiveCommentBubbleEffectList() {
        // Without a model nothing is fetched and the cache receives neither a finish nor an error
        // notice.
        if (model != null) {
            model.fetchLiveCommentBubbleEffect()
                    .concatMap(new Function<LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects responseLiveCommentBubbleEffects) throws Exception {
                            boolean hasSuccess = false;
                            if (responseLiveCommentBubbleEffects.hasEffects()) {
                                LZModelsPtlbuf.liveCommentBubbleEffects effects = LZModelsPtlbuf.liveCommentBubbleEffects.parseFrom(
                                        LiveGeneralData.getUnGzipData(responseLiveCommentBubbleEffects.getEffects()).data);
                                if (effects != null) {
                                    hasSuccess = true;
                                    BubbleEffectCache.getInstance().refreshEffects(effects.getEffectsList());
                                }
                            }
                            return Observable.fromArray(hasSuccess);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Boolean>(this) {
                        // onRefreshFinish runs even when no effects arrived, so each successful
                        // response closes the refresh.
                        @Override public void onSuccess(Boolean hasSuccess) {
                            if (hasSuccess) {
                                view.updateBubbleEffects();
                            }
                            BubbleEffectCache.getInstance().onRefreshFinish();
                        }

                        // Notifies the cache before the base error handling runs.
                        @Override public void onError(@NonNull Throwable throwable) {
                            BubbleEffectCache.getInstance().onRefreshError();
                            super.onError(throwable);
                        }
                    });

        }
    }
}
