/*
 * Polls live-room data for one room and pushes it to a view. startMainPolling schedules a weakly
 * held main job on the shared LiveJobManager, and each main response updates the anchor, server
 * time, poll interval and live state. The first successful main response also starts assist
 * polling, which supplies listener counts, ranks, user status, ban mode and fun-mode state. A
 * separate play-time job counts played time and reports duration while the engine is playing. Call
 * init before responses arrive, because exposure reports use its context; onStop, onResume and
 * pauseJobs pause or resume the jobs, and onDestroy removes them and cancels model requests.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.app.Activity;
import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveAssistDataModel;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveMainDataModel;
import com.dorvinia.lizhifm.livebusiness.common.models.live.UserLatestLiveModel;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportUtil;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every response handler first checks that view is non-null and that liveId still matches the
 * player or live-state manager, so responses for a room the user has left are dropped.
 */
public class LiveDataPresenter extends BaseMvpPresenter
        implements LiveDataComponent.ILiveDataPresenter {

    // 直播间页面
    private LiveDataComponent.ILiveDataView view;

    // 直播间数据
    private long requestMainInterval = 20; // 主协议轮询间隔，默认值为20，通过请求主协议更新
    private long requestAssistInterval = 20; // 辅助协议轮询间隔，默认值为20，通过请求辅助协议更新
    private long serverTime; // 服务器时间，通过请求主协议更新
    private long listenerCount; // 在线听友人数，通过请求辅助协议更新
    private long totalListenerCount; // 累计听友人数，通过请求辅助协议更新
    /**
     * Set from the assist response's performanceId and sent back as the publicInfo argument of the
     * next assist request, so each poll tells the server what it last received.
     */
    private String assistPerformanceId = "";
    /**
     * Set from the same assist field as assistPerformanceId and passed to getUserLatestLive, so
     * the latest-live lookup uses the assist poll's state.
     */
    private String latestLivePerformanceId = "";
    private boolean assistFirstRequest = true; // 是否第一次请求辅助协议
    private boolean mainFirstRequest = true; // 是否第一次请求主协议
    private boolean payLiveExposed = false; // 付费直播间是否已曝光
    private boolean playTimeStarted = false; // 是否开始播放时间的计时
    private boolean latestLiveEnabled = true; // 是否请求最近直播
    private boolean firstFunModeRequest = true; // 是否首次请求直播间互动玩法
    /**
     * Passed unchanged to every main request; only the constructors and resetState change it.
     */
    private long lastUpdateTime;
    private long liveId;
    /**
     * Starts as the constructor value and is overwritten by the user id of whichever UserPlus a
     * main response yields. Later latest-live lookups and LiveDataManager.setLiveInfo use that
     * updated value.
     */
    private long anchorId;
    private int requestFlags; // 请求主协议的flag
    /**
     * Stays null until init runs; both UmsAgent exposure reports pass it.
     */
    private Context context;

    // 轮询job
    private LiveJobManager.Job mainPollJob;
    private LiveJobManager.Job assistPollJob;
    private PlayTimeJob playTimeJob;
    /**
     * Only the view constructor creates it; while it is null, requestLatestLive does nothing.
     */
    private UserLatestLiveModel latestLiveModel;
    /**
     * Created only by startMainPolling; requestMainData does nothing while it is null, so main
     * data cannot be fetched before polling has been started once.
     */
    private LiveDataComponent.ILiveMainDataModel mainDataModel;
    private LiveDataComponent.ILiveAssistDataModel assistDataModel;

    /**
     * Uses pollInterval as the main interval instead of the default 20. It attaches no view and no
     * latest-live model, so responses are ignored until a view exists.
     */
    public LiveDataPresenter(long lastUpdateTime, long liveId, long anchorId, int requestFlags, String hostFrom,
                             long pollInterval) {
        this.lastUpdateTime = lastUpdateTime;
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.requestFlags = requestFlags;
        // A value of 0 or less here is replaced by 20 when startMainPolling sets the job interval,
        // but the job constructor still receives it as passed.
        this.requestMainInterval = pollInterval;
    }

    /**
     * Keeps the default main interval of 20 and creates the latest-live model that the fallback
     * path in the main handler needs.
     */
    public LiveDataPresenter(long lastUpdateTime, long liveId, long anchorId, int requestFlags,
                             LiveDataComponent.ILiveDataView view) {
        this.lastUpdateTime = lastUpdateTime;
        this.liveId = liveId;
        this.view = view;
        this.anchorId = anchorId;
        this.requestFlags = requestFlags;
        this.latestLiveModel = new UserLatestLiveModel();
    }

    // 当 presenter 重用，需要重新 reset 内部变量
    public void resetState(long lastUpdateTime, long liveId, long anchorId, int requestFlags) {
        this.lastUpdateTime = lastUpdateTime;
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.requestFlags = requestFlags;

        serverTime = 0;
        mainFirstRequest = true;
        listenerCount = 0;
        totalListenerCount = 0;
        payLiveExposed = false;
        // Clearing this lets startPlayTimeJob add the play-time job again. A reused job keeps its
        // old count until the next main response carries a server time.
        playTimeStarted = false;
        latestLiveEnabled = true;
        firstFunModeRequest = true;
        // Both ids become null here rather than the empty string the fields start with, so the
        // next assist and latest-live requests send null until an assist response sets them.
        assistPerformanceId = null;
        latestLivePerformanceId = null;
        LogUtils.debug("LiveDataUpdate reset values mIsMainFirstRequest = %s", mainFirstRequest);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // assistFirstRequest is written in several places but not read in the code shown.
        assistFirstRequest = true;
    }

    /**
     * Only the assist job is paused on stop; main polling and play-time counting keep running
     * until pauseJobs or onDestroy.
     */
    @Override
    public void onStop() {
        if (assistPollJob != null) {
            assistPollJob.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        if (mainPollJob != null) {
            mainPollJob.setPaused(false);
        }
        if (assistPollJob != null) {
            assistPollJob.setPaused(false);
        }
        if (playTimeJob != null) {
            playTimeJob.setPaused(false);
        }
    }

    @Override
    public void onDestroy() {
        // Tasks are removed from the singleton manager before the models are destroyed. This way
        // no job fires a request against a destroyed model.
        super.onDestroy();

        LiveJobManager.getInstance().removeTask(mainPollJob);
        LiveJobManager.getInstance().removeTask(assistPollJob);
        LiveJobManager.getInstance().removeTask(playTimeJob);
        // Reset so that a later startPlayTimeJob call can schedule the job again.
        playTimeStarted = false;

        if (mainDataModel != null) {
            mainDataModel.cancelLastRequest();
            mainDataModel.onDestroy();
        }
        if (assistDataModel != null) {
            assistDataModel.cancelLastRequest();
            assistDataModel.onDestroy();
        }
    }

    /**
     * Unlike onStop, this pauses all three jobs; onResume unpauses all three.
     */
    public void pauseJobs() {
        if (mainPollJob != null) {
            mainPollJob.setPaused(true);
        }
        if (assistPollJob != null) {
            assistPollJob.setPaused(true);
        }
        if (playTimeJob != null) {
            playTimeJob.setPaused(true);
        }
    }

    public void startMainPolling(){
        if (mainDataModel == null) {
            mainDataModel = new LiveMainDataModel();
        }
        if (mainPollJob == null) {
            mainPollJob = new LiveMainPollJob(this, requestMainInterval);
        }
        // Removes every LiveMainPollJob in the shared manager, including jobs owned by other
        // presenters, so only this presenter's main job remains scheduled.
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job job) {
                return job instanceof LiveMainPollJob;
            }
        });
        // The job restarts at requestMainInterval on every call, which is the constructor's
        // pollInterval or the last interval a main response carried; 20 while none is set.
        mainPollJob.setInterval(requestMainInterval > 0 ? requestMainInterval : 20);
        LiveJobManager.getInstance().addTask(mainPollJob);
    }

    /**
     * playTimeStarted stays true, so startPlayTimeJob is a no-op afterwards until resetState or
     * onDestroy clears it.
     */
    public void stopPlayTimeJob() {
        LiveJobManager.getInstance().removeTask(playTimeJob);
    }

    /**
     * Does nothing once started. The initial playTime is applied only when the job is first
     * created; later starts reuse the existing count.
     */
    public void startPlayTimeJob(long playTime) {
        if (!playTimeStarted) {
            playTimeStarted = true;
            if (playTimeJob == null) {
                playTimeJob = new PlayTimeJob(this);
                playTimeJob.setPlayTime(playTime);
            }
            // As with main polling, this removes play-time jobs from other presenters so that only
            // one is counting.
            LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
                @Override
                public boolean canRemove(LiveJobManager.Job job) {
                    return job instanceof PlayTimeJob;
                }
            });
            LiveJobManager.getInstance().addTask(playTimeJob);
        }
    }

    /**
     * Unlike startMainPolling, this does not reset the interval. The job keeps the interval it was
     * created with, or the last one an assist response set.
     */
    public void startAssistPolling() {
        if (assistDataModel == null) {
            assistDataModel = new LiveAssistDataModel();
        }
        if (assistPollJob == null) {
            assistPollJob = new LiveAssistPollJob(this, requestAssistInterval);
        }
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job job) {
                return job instanceof LiveAssistPollJob;
            }
        });
        LiveJobManager.getInstance().addTask(assistPollJob);
    }

    @Override
    public void requestLiveMainData() {
        // Uses pollFlag 1 for scheduled polls. The cached public info is read again on every call,
        // so later cache updates reach the next request.
        requestMainData(liveId, LiveCache.getInstance().getPublicInfo(liveId), lastUpdateTime, 1, buildRequestFlags());
    }

    // 需要根据flag去请求，一般用来主动请求，比如互动玩法修改状态以后需要主动去请求
    public void requestMainDataWithFlags(int flags){
        requestMainData(liveId, LiveCache.getInstance().getPublicInfo(liveId), lastUpdateTime, flags, buildRequestFlags());
    }

    /**
     * Mutates the field, so the result accumulates across calls but is the same on each call.
     * Example: a field value of 0 yields 0|8|2|4|16 = 30, and a value of 1 yields 1|2|4|16 = 23,
     * without 8.
     */
    private int buildRequestFlags() {
        // 如果flags未包含1，则加上8
        if ((requestFlags & 1) == 0) {
            requestFlags |= 8;
        }
        requestFlags |= 2;
        requestFlags |= 4;
        requestFlags |= 16;
        return requestFlags;
    }

    @Override
    public long getMainTaskLastRunAt() {
        return mainPollJob != null ? mainPollJob.getLastRunAt() : 0;
    }

    @Override
    public void setMainTaskParam(boolean runAtInit, long lastRunAt) {
        if (mainPollJob == null) {
            mainPollJob = new LiveMainPollJob(this, requestMainInterval);
        }
        mainPollJob.setLastRunAt(lastRunAt);
        mainPollJob.setRunAtInit(runAtInit);
    }

    /**
     * The job holds the presenter through WeakTask rather than directly; each run triggers one
     * main request.
     */
    private static class LiveMainPollJob extends LiveJobManager.WeakTask<LiveDataComponent.ILiveDataPresenter> {

        LiveMainPollJob(LiveDataComponent.ILiveDataPresenter presenter, long interval) {
            super(presenter, interval, false, true);
        }

        @Override
        public void execute(LiveDataComponent.ILiveDataPresenter presenter) {
            presenter.requestLiveMainData();
        }
    }

    /**
     * Does nothing for a negative liveId or before startMainPolling has created the model. Both
     * callbacks subscribe and observe on the main thread, so the fields they update are touched
     * only from that thread.
     */
    public void requestMainData(final long liveId, final String publicInfo, final long lastUpdateTime, int pollFlag, final int requestFlags) {
        if (liveId >= 0 && mainDataModel != null) {
            // Recording the status and enabling polling happen before the request is sent, whether
            // or not it later succeeds.
            LiveDataManager.getInstance().putLiveStatus(liveId, pollFlag);
            LiveDataManager.getInstance().setPollingEnabled(true);
            mainDataModel.getMainRemoteLiveData(liveId, publicInfo, lastUpdateTime, pollFlag, requestFlags)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveMainData>(this) {
                        @Override
                        public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveMainData responseLiveMainData) {
                            LogUtils.error("responseLiveData  onSuccess %s", liveId);
                            if (view != null && (LivePlayerHelper.getInstance().getLiveId() == liveId || LiveStateManager.getInstance().getLiveId() == liveId)) {
                                // Acts only when the response carries both shouldClose and a
                                // prompt. A close request returns before mainFirstRequest is
                                // cleared, so the next successful response is still treated as the
                                // first.
                                if (responseLiveMainData.hasShouldClose()
                                        && responseLiveMainData.hasPrompt()) {
                                    // 主协议要求结束直播
                                    view.onUpdateShouldClose(responseLiveMainData.getShouldClose(), responseLiveMainData.getPrompt());
                                    if (responseLiveMainData.getShouldClose()) {
                                        return;
                                    }
                                }
                                // Assist polling waits for the first main success, so assist
                                // requests go out only after the room's main data has arrived.
                                if (mainFirstRequest) {
                                    LogUtils.error(" responseLiveData \u4e3b\u534f\u8bae end getMainRemoteLiveData startLiveAssistDataPolling");
                                    startAssistPolling();
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("liveId", liveId);
                                        String tagName = "";
                                        if (responseLiveMainData.hasMyLive() && responseLiveMainData.getMyLive().hasLive()
                                                && responseLiveMainData.getMyLive().getLive().getTagsCount() > 0) {
                                            tagName = responseLiveMainData.getMyLive().getLive().getTags(0).getName();
                                        }
                                        // A tag from the enter data replaces one taken from the
                                        // MyLive entry; with neither, liveType is reported as an
                                        // empty string.
                                        if (responseLiveMainData.hasLiveEnterData()
                                                && responseLiveMainData.getLiveEnterData().getTagsCount() > 0) {
                                            tagName = responseLiveMainData.getLiveEnterData().getTags(0).getName();
                                        }
                                        if (responseLiveMainData.hasUserPlus()) {
                                            // When the response has no UserPlus, the event is sent
                                            // without an anchorId.
                                            jsonObject.put("anchorId", responseLiveMainData.getUserPlus().getUser().getUserId());
                                        }
                                        jsonObject.put("liveType", tagName);
                                        jsonObject.put("source", "");
                                        UmsAgent.a(context, "EVENT_LIVE_LIVEHOME_EXPOSURE", jsonObject.toString());
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                }
                                //频道数据
                                if (responseLiveMainData.hasChannelLiveData()) {
                                    LogUtils.error("responseLiveData isChannelLiveData");
                                    ChannelLiveData channelLiveData = new ChannelLiveData(responseLiveMainData.getChannelLiveData());
                                    view.onChannelLiveData(channelLiveData);
                                } else {
                                    LogUtils.error("responseLiveData is not ChannelLiveData");
                                    view.onChannelLiveData(null);
                                }
                                // 主播信息
                                UserPlus userPlus = null;
                                if (responseLiveMainData.hasUserPlus()) {
                                    userPlus = UserPlus.copyFrom(responseLiveMainData.getUserPlus());
                                    LogUtils.error("responseLiveData has userPlus = %s", userPlus == null);
                                    if (userPlus != null) {
                                        view.onUpdateUserPlus(userPlus);
                                        LivePlayerHelper.getInstance().setRadioId(userPlus.radioId);
                                    }
                                    if (userPlus != null && userPlus.user != null) {
                                        LivePlayerHelper.getInstance().setStartTime(userPlus.user.userId);
                                        LivePlayerHelper.getInstance().setUserId(userPlus.user.userId);
                                        // The anchor id from the server replaces the constructor
                                        // value. Later latest-live lookups and setLiveInfo use it.
                                        anchorId = userPlus.user.userId;
                                    }
                                } else {
                                    userPlus = UserPlusStorage.getInstance().getByUserId(anchorId);
                                    if (userPlus != null) {
                                        view.onUpdateUserPlus(userPlus);
                                    }

                                    if (userPlus != null) {
                                        LivePlayerHelper.getInstance().setRadioId(userPlus.radioId);
                                    }

                                    if (userPlus != null && userPlus.user != null) {
                                        LivePlayerHelper.getInstance().setStartTime(userPlus.user.userId);
                                        LivePlayerHelper.getInstance().setUserId(userPlus.user.userId);
                                        anchorId = userPlus.user.userId;
                                    }
                                }
                                // 服务器时间
                                if (responseLiveMainData.hasTime()) {
                                    // The server time becomes the play-time job's count, so the
                                    // locally counted time is corrected on every main response
                                    // that carries one.
                                    serverTime = responseLiveMainData.getTime();
                                    if (playTimeJob != null) {
                                        playTimeJob.setPlayTime(serverTime);
                                    }
                                    // Math.abs ensures the player helper never receives a negative
                                    // elapsed time, even if the server sends one.
                                    LivePlayerHelper.getInstance().setElapsedTime(Math.abs(serverTime));
                                    LZModelsPtlbuf.myLive myLive = responseLiveMainData.getMyLive();
                                    if (myLive != null && myLive.getLive() != null && myLive.getLive().hasState()) {
                                        view.onUpdateTime(serverTime, myLive.getLive().getState());
                                    }
                                }
                                // 请求主协议的时间间隔
                                if (responseLiveMainData.hasRequestInterval() && mainPollJob != null) {
                                    requestMainInterval = responseLiveMainData.getRequestInterval();
                                    mainPollJob.setInterval(requestMainInterval);
                                    LogUtils.error("responseLiveData has mRequestMainInterval = %s", requestMainInterval);
                                }
                                // 直播间信息
                                Live live = LiveCache.getInstance().getLive(liveId);
                                if (live != null && (requestFlags & 1) == 0) {
                                    view.onUpdateStatus(live.state);
                                    view.onUpdateLive(live);
                                    // Live states -1 and -2 tear down the player there, so status
                                    // handling runs on every poll that uses the cached live.
                                    handleLiveStatus(live.state);
                                    reportPayLiveExposure(live);
                                } else {
                                    requestLatestLive(anchorId);
                                }
                                // 关注信息
                                view.onUpdateSubscribeBtn();
                                // 开播信息
                                if (responseLiveMainData.hasMyLive()) {
                                    view.onUpdateMyLive(new MyLive(responseLiveMainData.getMyLive()));
                                }
                                // 记录直播间信息
                                LiveDataManager.getInstance().setLiveInfo(liveId,
                                        anchorId,
                                        LiveCache.getInstance().getPublicInfo(liveId),
                                        requestMainInterval);
                                // 如果是第一次请求主协议成功，更新默认的推荐直播
                                if (mainFirstRequest && live != null) {
                                    if (userPlus == null) {
                                        userPlus = UserPlusStorage.getInstance().getByUserId(live.jockey);
                                    }
                                    if (userPlus != null) {
                                        RecommendLive recommendLive = new RecommendLive();
                                        recommendLive.liveId = live.id;
                                        recommendLive.cover = RecommendLive.reSizeUrl(userPlus.getOriginalFile());
                                        recommendLive.lowUrl = live.getLowStreamFile();
                                        recommendLive.highUrl = live.getLowStreamFile();
                                        view.onUpdateFirstRecommend(recommendLive);
                                    }
                                }
                                // 进房通知
                                if (responseLiveMainData.hasMyEnterNotice()) {
                                    view.onMyEnterNotice(responseLiveMainData.getMyEnterNotice());
                                }
                                // 首次请求结束后置为false
                                mainFirstRequest = false;
                                LogUtils.debug("\u4e3b\u534f\u8bae end mIsMainFirstRequest = %s", mainFirstRequest);
                            }
                        }
                    });
        }
    }

    public void setLatestLiveEnabled(boolean latestLiveEnabled) {
        this.latestLiveEnabled = latestLiveEnabled;
    }

    /**
     * Skipped when there is no model (the first constructor) or when setLatestLiveEnabled(false)
     * was called.
     */
    private void requestLatestLive(long anchorId) {
        if (latestLiveModel != null && latestLiveEnabled) {
            latestLiveModel.getUserLatestLive(anchorId, latestLivePerformanceId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseUserLatestLive>(this) {
                        @Override
                        public void onSuccess(LZLiveBusinessPtlbuf.ResponseUserLatestLive responseUserLatestLive) {
                            if (responseUserLatestLive.hasLive()) {
                                Live live = new Live();
                                live.copyWithProtoBufLive(responseUserLatestLive.getLive());
                                LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = %s", live.id);
                                // Setting the player's live id here changes which liveId later
                                // main and assist responses must match to be applied.
                                LivePlayerHelper.getInstance().setLiveId(live.id);
                                view.onUpdateLive(live);
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing for a negative liveId or before startAssistPolling has created the model.
     * publicInfo carries the performance id from the previous assist response.
     */
    public void requestAssistData(final long liveId, String publicInfo, int requestFlags) {
        if (liveId >= 0 && assistDataModel != null) {
            LogUtils.debug(" getAssistRemoteLiveData start call with liveId = %s", liveId);
            assistDataModel.getAssistRemoteLiveData(liveId, publicInfo, requestFlags)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveAssistData>(this) {
                        @Override
                        public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveAssistData responseLiveAssistData) {
                            // Cleared before the view and live-id check, so even a dropped
                            // response counts as the first one.
                            assistFirstRequest = false;
                            if (view != null && (LivePlayerHelper.getInstance().getLiveId() == liveId || LiveStateManager.getInstance().getLiveId() == liveId)) {
                                // 听众人数
                                if (responseLiveAssistData.hasListeners()) {
                                    listenerCount = responseLiveAssistData.getListeners();
                                    LivePlayerHelper.getInstance().setListeners(listenerCount);
                                }
                                if (responseLiveAssistData.hasTotalListeners()) {
                                    totalListenerCount = responseLiveAssistData.getTotalListeners();
                                    LivePlayerHelper.getInstance().setTotalListeners(totalListenerCount);
                                }
                                // Called on every accepted response; fields missing from this one
                                // keep their previous values, and both counts start at 0 after
                                // resetState.
                                view.onUpdatePersonNum(listenerCount, totalListenerCount);
                                // 配置信息
                                if (responseLiveAssistData.hasPerformanceId()) {
                                    assistPerformanceId = responseLiveAssistData.getPerformanceId();
                                }
                                // As with main polling, an interval sent by the server is applied
                                // to the running assist job right away.
                                if (responseLiveAssistData.hasRequestInterval() && assistPollJob != null) {
                                    requestAssistInterval = responseLiveAssistData.getRequestInterval();
                                    assistPollJob.setInterval(requestAssistInterval);
                                }
                                // 荔枝币榜单
                                if (responseLiveAssistData.hasLitchiRankIntro()) {
                                    view.onUpdateLizhiRank(responseLiveAssistData.getLitchiRankIntro());
                                }
                                // 守护信息
                                if (responseLiveAssistData.hasIntimacyRankIntro()) {
                                    view.onUpdateGuardian(new IntimacyRankIntro(responseLiveAssistData.getIntimacyRankIntro()));
                                }
                                // 用户状态信息
                                if (responseLiveAssistData.hasUserStatus()) {
                                    view.onUpdateUserStatus(new UserStatus(responseLiveAssistData.getUserStatus()));
                                }
                                // 禁言模式
                                if (responseLiveAssistData.hasBanMode()) {
                                    view.onUpdateBanMode(responseLiveAssistData.getBanMode());
                                }
                                if (responseLiveAssistData.hasPerformanceId()) {
                                    latestLivePerformanceId = responseLiveAssistData.getPerformanceId();
                                }
                                // A FunModeChangeEvent is posted on every response with a usable
                                // switch. Only the first response that carries a switch sets the
                                // FunModeManager pause state and the view's initial mode. An
                                // unparsable switch counts as fun mode off.
                                if (responseLiveAssistData.hasLiveFunSwitch()) {
                                    LiveFunSwitch funSwitch = LiveFunSwitch.from(responseLiveAssistData.getLiveFunSwitch());
                                    if (funSwitch != null) {
                                        funSwitch.liveId = liveId;
                                        funSwitch.isFirstAssistRequest = firstFunModeRequest;
                                        LogUtils.info("FunModeBonus - \u8f85\u52a9\u534f\u8bae\u7ed3\u679c\u8fd4\u56de funSwitch = %s", funSwitch.toString());
                                        EventBus.getDefault().post(new FunModeChangeEvent(funSwitch));
                                        if (firstFunModeRequest) {
                                            FunModeManager.getInstance().setPaused(funSwitch.isFunMode);
                                            view.onUpdateFirstFunMode(funSwitch.isFunMode);
                                        }
                                        firstFunModeRequest = false;
                                    } else {
                                        if (firstFunModeRequest) {
                                            FunModeManager.getInstance().setPaused(false);
                                            view.onUpdateFirstFunMode(false);
                                        }
                                        // The first-request flag is cleared only when the response
                                        // had a switch field, so responses without one leave it
                                        // set.
                                        firstFunModeRequest = false;
                                    }
                                }
                                // 是否显示迷你弹幕
                                boolean banMode = LivePkManager.getInstance().isPkActive()
                                        || LiveBusinessManager.getInstance().getPkManager().isPkEnabled();
                                if (responseLiveAssistData.hasBanMode() || responseLiveAssistData.hasLiveFunSwitch()) {
                                    if (responseLiveAssistData.hasBanMode()) {
                                        banMode |= responseLiveAssistData.getBanMode();
                                    }
                                    if (responseLiveAssistData.hasLiveFunSwitch()) {
                                        LiveFunSwitch funSwitch = LiveFunSwitch.from(responseLiveAssistData.getLiveFunSwitch());
                                        if (funSwitch != null) {
                                            banMode |= funSwitch.isFunMode;
                                        }
                                    }
                                }
                                // Sent on every accepted response, even one with neither a ban
                                // mode nor a switch, in which case only the PK state decides the
                                // value.
                                view.onUpdateMiniDanmu(banMode);
                            }
                        }
                    });
        }
    }

    @Override
    public void requestLiveAssistData() {
        // Assist polls always use request flags 15 and the performance id from the last assist
        // response.
        requestAssistData(liveId, assistPerformanceId, 15);
    }

    private static class LiveAssistPollJob extends LiveJobManager.WeakTask<LiveDataComponent.ILiveDataPresenter> {
        WeakReference<LiveDataComponent.ILiveDataPresenter> presenterWeakReference;

        /**
         * Like the main job, it holds the presenter weakly through WeakTask; each run issues one
         * assist request.
         */
        LiveAssistPollJob(LiveDataComponent.ILiveDataPresenter presenter, long interval) {
            super(presenter, interval, false, true);
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void execute(LiveDataComponent.ILiveDataPresenter presenter) {
            presenter.requestLiveAssistData();
        }
    }

    /**
     * Reports once per presenter; only resetState clears the flag, so later polls of the same paid
     * live do not report again.
     */
    private void reportPayLiveExposure(Live live) {
        if (live != null && live.isPayLive() && !payLiveExposed) {
            payLiveExposed = true;
            // Locale.CHINA only fixes the locale for formatting; the live id is already turned
            // into a string, so the output is the same in any locale.
            String params = String.format(Locale.CHINA, "{\"liveId\": \"%s\"}", String.valueOf(liveId));
            UmsAgent.a(context, "EVENT_LIVE_EXPOSURE_PAY", params);
        }
    }

    /**
     * Runs with an interval of 1 and adds 1000 ms per run. Main responses that carry a server time
     * overwrite the count through setPlayTime.
     */
    private static class PlayTimeJob extends LiveJobManager.WeakTask<LiveDataComponent.ILiveDataPresenter> {
        private long playTimeMs;

        PlayTimeJob(LiveDataComponent.ILiveDataPresenter presenter) {
            super(presenter, 1, false, true);
        }

        @Override
        public void execute(LiveDataComponent.ILiveDataPresenter presenter) {
            // Counts on every run, whether or not the engine is playing; only the duration report
            // depends on play state.
            playTimeMs += 1000;
            setPlayTime(playTimeMs);
            // The play check is asynchronous, so the report reads playTimeMs when the callback
            // runs, which may be after later ticks have moved it on.
            LivePlayerHelper.getInstance().getEngine().isPlay(new BaseCallback() {
                @Override
                public void onResponse(Object flag) {
                    handlePlayStatus((Boolean) flag);
                }

                public void handlePlayStatus(Boolean isPlay) {
                    if (isPlay) {
                        LiveReportUtil.reportLivePlayDurationTask(LivePlayerHelper.getInstance().getLiveId(), playTimeMs);
                    }
                }
            });
        }

        /**
         * Each update, from a tick or from server time, is passed on to
         * LiveDataManager.setPollInterval.
         */
        void setPlayTime(long playTimeMs) {
            this.playTimeMs = playTimeMs;
            LiveDataManager.getInstance().setPollInterval(this.playTimeMs);
        }
    }

    // 直播结束时（状态为-1或-2）销毁播放器并关闭互动玩法
    public void handleLiveStatus(int status) {
        // Main polling is not stopped here, so later main responses keep calling this while the
        // cached live is still in an ended state.
        if (status == -2 || status == -1) {
            ServiceLocator.LiveServices.livePlayer
                    .getLiveEngine()
                    .destroyLivePlayer(false);
            // 没有直播间页面时停止辅助协议轮询
            try {
                // Assist polling continues while any live-studio activity is tracked. An exception
                // from the tracker is logged, so the report and fun-mode event below still run.
                List<Activity> activityList = ActivityTracker.getInstance().getActivitiesByClass(LiveStudioActivity.class);
                if (activityList == null || activityList.size() <= 0) {
                    LiveJobManager.getInstance().removeTask(assistPollJob);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            LiveReportUtil.reportCdnConnection("byEnd");
            // The fun-mode-off event carries the presenter's liveId, so listeners close fun mode
            // for this room even if no assist response ever set one.
            LiveFunSwitch liveFunSwitch = new LiveFunSwitch();
            liveFunSwitch.isFunMode = false;
            liveFunSwitch.liveId = liveId;
            LogUtils.info("FunModeBonus - \u76f4\u64ad\u7ed3\u675f\uff0c\u53d1\u9001\u5173\u95ed\u5a31\u4e50\u6a21\u5f0f\u4e8b\u4ef6 funSwitch = %s", liveFunSwitch.toString());
            EventBus.getDefault().post(new FunModeChangeEvent(liveFunSwitch));
        }
    }
}
