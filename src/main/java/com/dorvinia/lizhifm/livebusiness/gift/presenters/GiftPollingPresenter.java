/*
 * Polls the server for live gift updates on a repeating job. startPolling registers a single
 * PollingGiftTask with LiveJobManager, and each tick calls requestPollingGift. That call sends the
 * live id, the last performanceId and the cached gift-effects version. A successful reply can
 * carry gzipped gift effects, which are parsed, passed to the view and cached in FunModeHelper; it
 * also updates performanceId and the task interval. The requesting flag keeps at most one request
 * out at a time, and the lifecycle callbacks pause, resume or remove the task.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeHelper;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftPollingComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveGiftPollingModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.annotations.NonNull;

public class GiftPollingPresenter extends BaseMvpPresenter implements LiveGiftPollingComponent.IPresenter {

    private long liveId;
    private String performanceId;
    private LiveJobManager.Job pollingTask;
    /**
     * Starting interval for the task. Each reply with rcode 0 overwrites it, even with a
     * non-positive value, but only positive values reach the task.
     */
    private int requestInterval = 2;
    // true while no polling request is in flight
    private boolean requesting = true;

    private LiveGiftPollingComponent.IView view;
    private LiveGiftPollingComponent.IModel model;

    public GiftPollingPresenter(LiveGiftPollingComponent.IView view) {
        this.view = view;
        this.model = new LiveGiftPollingModel();
    }

    @Override
    public void startPolling() {
        // The task is built once and then reused, so calling this again re-registers the same task
        // instead of stacking several.
        if (pollingTask == null) {
            pollingTask = new PollingGiftTask(this, requestInterval);
        }
        LiveJobManager.getInstance().addOrReplaceTask(pollingTask, true);
    }

    @Override
    public void requestPollingGift() {
        // Ticks that arrive while a request is still out are dropped, so a slow reply never causes
        // overlapping requests.
        if (!requesting) {
            return;
        }
        requesting = false;
        BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftPolling> subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveGiftPolling>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiftPolling polling) {
                try {
                    // A non-zero rcode skips every update here, but the in-flight flag is still
                    // reset below.
                    if (polling.getRcode() == 0) {
                        if (polling.hasLiveFunGiftEffects()) {
                            // Effects arrive gzipped inside a LiveGeneralData wrapper. They are
                            // unpacked first and then parsed as liveGiftEffects.
                            LiveGeneralData liveFunGiftEffectsData = LiveGeneralData.getUnGzipData(polling.getLiveFunGiftEffects());
                            if (liveFunGiftEffectsData != null && liveFunGiftEffectsData.data != null) {
                                LZModelsPtlbuf.liveGiftEffects liveGiftEffects = LZModelsPtlbuf.liveGiftEffects.parseFrom(liveFunGiftEffectsData.data.toByteArray());
                                if (view != null) {
                                    view.onLiveGiftPollingEffects(liveGiftEffects.getEffectsList());
                                }
                                FunModeHelper.getInstance().setGiftEffects(liveId, liveGiftEffects.getEffectsList());
                            }
                        }

                        // The returned performanceId is sent back with the next request; the first
                        // request sends null.
                        performanceId = polling.getPerformanceId();
                        requestInterval = polling.getRequestInterval();
                        // A zero or negative interval is not applied, so the task keeps its last
                        // period.
                        if (requestInterval > 0 && pollingTask != null) {
                            pollingTask.setInterval(requestInterval);
                        }
                    }
                    // onSuccess and onError both reset the flag on every path. If any path missed
                    // it, polling would stop for good, because every later tick would return
                    // early.
                    requesting = true;
                } catch (Exception e) {
                    requesting = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                requesting = true;
                super.onError(e);
            }
        };
        if (view != null) {
            // Refreshed before each request. With no view, the last known liveId is reused, which
            // is 0 if none was ever read.
            liveId = view.getLiveId();
        }
        model.requestLiveGiftPolling(liveId, performanceId, FunModeHelper.getInstance().getGiftEffectsVersion(liveId), subscriber);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStop() {
        // Before startPolling has run the task is null, so this does nothing.
        setPaused(true);
    }

    @Override
    public void onResume() {
        setPaused(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the job so it stops calling requestPollingGift once the presenter is destroyed.
        LiveJobManager.getInstance().removeTask(pollingTask);
        if (model != null) {
            model.onDestroy();
        }
    }

    private void setPaused(boolean paused) {
        if (pollingTask != null) {
            pollingTask.setPaused(paused);
        }
    }

    /**
     * A static nested class, so it holds no implicit reference to the enclosing presenter; the
     * presenter is handed to the LiveJobManager.WeakTask base instead.
     */
    private static class PollingGiftTask extends LiveJobManager.WeakTask<LiveGiftPollingComponent.IPresenter> {

        PollingGiftTask(LiveGiftPollingComponent.IPresenter presenter, long interval) {
            super(presenter, interval, false, true);
        }

        @Override
        public void execute(LiveGiftPollingComponent.IPresenter presenter) {
            LogUtils.debug("PollingGiftTask==========run");
            presenter.requestPollingGift();
        }

    }
}
