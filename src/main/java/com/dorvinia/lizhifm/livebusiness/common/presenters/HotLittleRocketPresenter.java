/*
 * Polls the server for a live room's hot progress and shows or hides a rocket widget on the view
 * to match. startLiveHotProgressPolling registers a job with LiveJobManager, and each tick of that
 * job calls requestGetLiveHotProgress. Each response can change the job's interval and the
 * performanceId sent with the next request. The canRequest flag lets only one request be
 * outstanding at a time. When energy optimization is on, the widget closes and polling stops; this
 * is checked on start, after each request ends, and on every LiveOptimizationEvent.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveOptimizationEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgress;
import com.dorvinia.lizhifm.livebusiness.common.models.live.HotProgressModel;
import com.dorvinia.lizhifm.page.json.js.functions.UpdateHotProgressVisibleFunction;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotLittleRocketPresenter extends BaseMvpPresenter implements HotLittleRocketComponent.IPresenter {
    private HotLittleRocketComponent.IView view;
    private HotLittleRocketComponent.IModel model;
    private long liveId;
    /**
     * Starting interval given to the job when it is created; server responses overwrite it, even
     * with 0.
     */
    private int requestInterval = 5;
    /**
     * Null until a response supplies it; it is sent back with every request.
     */
    private String performanceId;
    private LiveJobManager.Job hotProgressJob;
    /**
     * Cleared just before a request is sent and set again by each of onSuccess, onError and
     * onComplete, so a tick that arrives mid-request is skipped.
     */
    private boolean canRequest = true;

    public HotLittleRocketPresenter(HotLittleRocketComponent.IView view, long liveId) {
        this.view = view;
        this.liveId = liveId;
        model = new HotProgressModel();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStop() {
        // Does nothing if polling was never started, because the job is created lazily.
        setPollingPaused(true);
    }

    @Override
    public void onResume() {
        setPollingPaused(false);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void setPollingPaused(boolean paused) {
        if (hotProgressJob != null) {
            hotProgressJob.setPaused(paused);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerOpenPerformanceOptimizationEvent(LiveOptimizationEvent liveOptimizationUiChangeEvent) {
        try {
            LogUtils.debug("handlerOpenPerformanceOptimizationEvent");
            // Lets a change in optimization state stop polling even between requests.
            handlePerformanceOptimization();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The room's web page shows or hides the hot progress (updateHotProgressVisible).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotProgressVisibleEvent(UpdateHotProgressVisibleFunction.VisibleEvent event) {
        if (event.visible) {
            view.openHotLittleRocket();
        } else {
            view.closeHotLittleRocket();
        }
    }

    @Override
    public void requestGetLiveHotProgress() {
        if (canRequest) {
            BaseSubscriber subscriber = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress>(this) {
                @Override
                public void onSuccess(LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress responsePtlbuf) {
                    try {
                        // rcode 0 shows the widget and its progress; rcode 1 hides it but polling
                        // continues; any other code changes nothing.
                        if (responsePtlbuf.getRcode() == 0) {
                            if (view != null) {
                                view.openHotLittleRocket();
                            }
                            performanceId = responsePtlbuf.getPerformanceId();
                            requestInterval = responsePtlbuf.getRequestInterval();
                            // A 0 interval still lands in requestInterval but is not passed on, so
                            // the job keeps its last interval; e.g. 10 then 0 leaves the job at
                            // 10.
                            if (requestInterval != 0) {
                                hotProgressJob.setInterval(requestInterval);
                            }
                            if (view != null) {
                                view.onProgressChange(LiveHotProgress.fromProto(responsePtlbuf.getLiveHotProgress()));
                            }
                        } else if (responsePtlbuf.getRcode() == 1) {
                            if (view != null) {
                                view.closeHotLittleRocket();
                            }
                            // 控制轮训间隔
                            if (responsePtlbuf.hasPerformanceId()) {
                                performanceId = responsePtlbuf.getPerformanceId();
                            }
                            if (responsePtlbuf.hasRequestInterval()) {
                                requestInterval = responsePtlbuf.getRequestInterval();
                                if (requestInterval != 0) {
                                    hotProgressJob.setInterval(requestInterval);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even if handling the response throws, so one bad response cannot
                        // stop later polls.
                        canRequest = true;
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    canRequest = true;
                    super.onError(e);
                    // A failed request also re-checks optimization, so polling can stop on error
                    // too.
                    handlePerformanceOptimization();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    canRequest = true;
                    handlePerformanceOptimization();
                }
            };
            // Cleared before handing off to the model, so only the subscriber's callbacks can
            // reopen the gate.
            canRequest = false;
            model.requestGetLiveHotProgress(liveId, performanceId, subscriber);
        }
    }

    private void handlePerformanceOptimization() {
        //如果当前处于优化的状态，直接停止接口轮训
        if (EnergyOptimization.isOptimizationEnabled()) {
            if (view != null) {
                view.closeHotLittleRocket();
            }
            // Removes the job from the manager but keeps the reference, so a later start re-adds
            // the same job.
            stopLiveHotProgressPolling();
        }
    }

    @Override
    public void startLiveHotProgressPolling() {
        // 需要判定是否已经进入优化状态
        if (EnergyOptimization.isOptimizationEnabled()) {
            if (view != null) {
                view.closeHotLittleRocket();
            }
        } else {
            if (hotProgressJob == null) {
                // Built once with the interval current at that moment; later intervals come
                // through setInterval.
                hotProgressJob = new HotProgressPollingJob(this, requestInterval);
            }
            LiveJobManager.getInstance().addOrReplaceTask(hotProgressJob, true);
        }
    }


    @Override
    public void stopLiveHotProgressPolling() {
        // Passes the field even if it is still null, when polling never started.
        LiveJobManager.getInstance().removeTask(hotProgressJob);
    }

    @Override
    public void openDebugRocket() {
        if (view != null) {
            view.openHotLittleRocket();
            LiveHotProgress liveHotProgress = new LiveHotProgress();
            // Fixed sample values that show the widget without any server request.
            liveHotProgress.stayDuration = 32;
            liveHotProgress.progress = 80;
            view.onProgressChange(liveHotProgress);
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing presenter; the presenter reaches
     * it only through the constructor argument.
     */
    private static class HotProgressPollingJob extends LiveJobManager.WeakTask<HotLittleRocketComponent.IPresenter> {

        HotProgressPollingJob(HotLittleRocketComponent.IPresenter presenter, long interval) {
            super(presenter, interval, false, true);
        }

        @Override
        public void execute(HotLittleRocketComponent.IPresenter hotLittleRocketPresenter) {
            LogUtils.info("ContentValuesrequestGetLiveHotProgress==========run");
            // Ticks that arrive while a request is still outstanding are dropped inside
            // requestGetLiveHotProgress.
            hotLittleRocketPresenter.requestGetLiveHotProgress();
        }

    }


}
