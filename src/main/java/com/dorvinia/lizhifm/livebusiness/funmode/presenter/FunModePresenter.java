/*
 * Drives the fun-mode data of one live room. A PollingTask scheduled on LiveJobManager calls
 * requestPolling, whose response is unzipped and parsed, while FunDataEvent posts bring the same
 * kind of liveFunData. Both sources go through applyFunData, which keeps only data for the current
 * liveId with a newer timestamp. It then hands that data to the data callback, FunModeManager
 * state and EventBus events for the switch, team war, like moment and seats. Polling starts on
 * onStartLogic, when fun mode turns on or on a CallOperationDoneEvent, and stops on onStopLogic,
 * when fun mode turns off or on onDestroy. init must run first, since it supplies the context and
 * the EventBus registration.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.events.CallOperationDoneEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.CurrentSeatEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LikeMomentDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LiveFunTeamWarEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.SeatListEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeHelper;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.FunModeModel;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LikeMomentResultActivity;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatEvent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunModePresenter extends BaseMvpPresenter implements FunModeComponent.IPresenter {

    private final String TAG = "FunModePresenter";

    private FunModeComponent.IView view;

    /**
     * Starting interval given to the polling task when it is first created; a positive
     * requestInterval from a response later changes it on the task, not in this field.
     */
    private long pollingInterval = 2;

    /**
     * Receives each accepted LiveFunInfo; it is cleared in onDestroy so no caller is reached after
     * teardown.
     */
    private BaseCallback<LiveFunInfo> dataCallback;
    /**
     * Created once by startPolling2 and reused across stop and start, so one presenter never holds
     * two distinct polling tasks.
     */
    private LiveJobManager.Job pollingTask;

    private long liveId;
    /**
     * Timestamp of the last applied liveFunData; it is sent with each poll and used to drop older
     * or repeated data. Zero lets any positive timestamp through.
     */
    private long lastTimestamp = 0;
    /**
     * Like-moment state from the previous accepted data, used to detect the change from 1 to 2
     * that opens the result screen; reset when the live id changes.
     */
    private int lastLikeMomentState = 0;

    private FunModeComponent.IModel model;
    private Context context;

    public FunModePresenter() {
        model = new FunModeModel();
        // Removes every PollingTask already queued, including those of other presenter instances,
        // so only tasks added after this point keep polling.
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job task) {
                return task instanceof PollingTask;
            }
        });
    }


    @Override
    public void init(Context context) {
        this.context = context;
        // Registration makes the @Subscribe handlers below receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPolling2();
        EventBus.getDefault().unregister(this);
        dataCallback = null;
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void onStopLogic() {
        stopPolling2();
    }

    @Override
    public void onStartLogic() {
        startPolling2();
        // Clearing the timestamp lets the next data through even if it is older than what was seen
        // before the stop.
        lastTimestamp = 0;
    }

    @Override
    public FunModeComponent.IView getView() {
        return view;
    }

    @Override
    public void setView(FunModeComponent.IView view) {
        this.view = view;
    }

    @Override
    public void onFunModeChanged(LiveFunSwitch funSwitch) {
        if (funSwitch.isFunMode) {
            startPolling2();
        } else {
            // Turning fun mode off clears FunModeManager state before polling stops.
            FunModeManager.getInstance().resetState();
            stopPolling2();
        }
    }

    public void setDataCallback(BaseCallback<LiveFunInfo> callback) {
        this.dataCallback = callback;
    }


    /**
     * Must be set before any data is applied, because applyFunData ignores everything while liveId
     * is 0 or differs from the data's live id. lastTimestamp is not reset here.
     */
    public void setLiveId2(long liveId) {
        this.liveId = liveId;
        lastLikeMomentState = 0;
        model.setLiveId(liveId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunDataDirtyEvent(CallOperationDoneEvent event) {
        // Re-adds the polling task so that fresh data is fetched after another operation has
        // finished.
        startPolling2();
    }

    public void requestPolling() {
        // Asks for changes since lastTimestamp; the response is observed on the main thread, so
        // handlePolling and every event it posts run there.
        model.requestLiveFunData(lastTimestamp).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModePolling>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModePolling polling) {
                        handlePolling(polling);
                    }

                });
    }


    private void handlePolling(LZLiveBusinessPtlbuf.ResponseLiveFunModePolling response) {
        // Only rcode 0 carries data; any other code leaves state and interval unchanged.
        switch (response.getRcode()) {
            case 0:
                try {
                    // A positive server interval retunes the existing task; a zero or missing
                    // value keeps the current one.
                    if (response.hasRequestInterval() && response.getRequestInterval() > 0) {
                        pollingTask.setInterval(response.getRequestInterval());
                    }
                    // The payload is gzip-wrapped general data that is unzipped, then its bytes
                    // are parsed as liveFunData. Any failure, a parse error included, is logged
                    // and the response is dropped.
                    LiveGeneralData liveGeneralData = LiveGeneralData.getUnGzipData(response.getLiveFunData());
                    if (liveGeneralData != null && liveGeneralData.data != null) {
                        LZModelsPtlbuf.liveFunData funData = LZModelsPtlbuf.liveFunData.parseFrom(liveGeneralData.data.toByteArray());
                        applyFunData(funData);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFunDataEvent(FunDataEvent event) {
        // Pushed data takes the same applyFunData path as polled data, so a push and a poll
        // carrying the same timestamp are applied only once.
        if (event.value != null) {
            LzLogger.log("onLiveFunDataEvent mLiveId = %s ", event.value.getLiveId() );
            applyFunData(event.value);
        }
    }

    private void applyFunData(LZModelsPtlbuf.liveFunData funData) {
        LzLogger.log("onFunDataSuccess mLiveId = %s ", liveId );
        LzLogger.log("onFunDataSuccess funData.getLiveId() = %s ", funData.getLiveId() );
        LogUtils.debug("%s onFunDataSuccess, from: %d, to: %d, data: %s", TAG, lastTimestamp, funData.getTimestamp(), funData);
        // Accepts data only when a room is set, the ids match and the timestamp is strictly newer.
        // Example: with lastTimestamp 100, data at 100 is skipped, while data at 101 is applied
        // and lastTimestamp becomes 101.
        if (liveId != 0 && liveId == funData.getLiveId() && funData.hasTimestamp() && funData.getTimestamp() > lastTimestamp) {
            LogUtils.debug("%s onFunDataSuccess, update, from: %d, to: %d", TAG, lastTimestamp, funData.getTimestamp());
            lastTimestamp = funData.getTimestamp();

            // notifyFunData runs before the per-section events below, so FunModeManager already
            // holds the new user info when they are posted.
            notifyFunData(funData);
            if (funData.hasFunSwitch()) {

                LiveFunSwitch funSwitch = LiveFunSwitch.from(funData.getFunSwitch());

                if (funSwitch != null) {
                    // The paused flag is set to the fun-mode flag itself, and the switch is
                    // stamped with the data's live id before being broadcast.
                    FunModeManager.getInstance().setPaused(funSwitch.isFunMode);
                    funSwitch.liveId = funData.getLiveId();
                    LogUtils.info("FunModeBonus - FunModePresenter onFunDataSuccess call funSwitch = %s", funSwitch.toString());
                    EventBus.getDefault().post(new FunModeChangeEvent(funSwitch));
                    LogUtils.debug("%s onFunDataSuccess %d, LiveFunSwitch", TAG, lastTimestamp);
                }
            }
            if (funData.hasTeamWar()) {
                LiveFunTeamWar liveFunTeamWar = LiveFunTeamWar.from(funData.getTeamWar());
                EventBus.getDefault().post(new LiveFunTeamWarEvent(liveFunTeamWar));
                // Event tracking is on only while the team war state is 1.
                FunModeManager.getInstance().setEventTracking(liveFunTeamWar.state == 1);
            }
            LiveFunLikeMomentBean likeMomentBean = null;
            if (funData.hasLikeMoment()) {
                LogUtils.debug("%s onFunDataSuccess %d, LikeMoment", TAG, lastTimestamp);
                // The posted bean and the one kept below are two separate conversions of the same
                // proto.
                EventBus.getDefault().post(new LikeMomentDataEvent(LiveFunLikeMomentBean.from(funData.getLikeMoment())));
                likeMomentBean = LiveFunLikeMomentBean.from(funData.getLikeMoment());
                if (likeMomentBean != null) {
                    // Opens the result screen only on a change from state 1 to 2, which needs the
                    // context from init. Example: previous 1 and now 2 opens it once; the next
                    // poll with 2 finds previous 2 and does nothing.
                    if (lastLikeMomentState == 1 && likeMomentBean.likeMomentState == 2) {
                        context.startActivity(LikeMomentResultActivity.intentFor(context, likeMomentBean));
                        FunModeManager.getInstance().setTimestamp(0);
                        UmsAgent.b(context, "EVENT_HEART_RESULT_EXPOSURE");
                        lastLikeMomentState = likeMomentBean.likeMomentState;
                    } else {
                        lastLikeMomentState = likeMomentBean.likeMomentState;
                    }
                }
            }
            // Seat events are posted only when the data lists seats; an empty list posts neither
            // seat event.
            if (funData.getSeatsCount() > 0) {
                List<FunSeat> funSeats = new ArrayList<>();

                // The value from LiveUtils.getLiveSessionDuration() is matched against seat user
                // ids. If that value is not positive or no seat matches, the posted index stays 1.
                long currentUserId = LiveUtils.getLiveSessionDuration();
                int currentUserSeatIndex = 1; // 当前登陆用户在线麦的位置

                LongSparseArray2<LiveFunGuestLikeMoment> likeMomentGuests = null;
                // Results are indexed by user id so that each seat finds its own result in one
                // lookup; without results, no seat is given a likeMoment.
                if(likeMomentBean!=null&&likeMomentBean.likeMomentResults!=null) {
                    likeMomentGuests = new LongSparseArray2<>();
                    for(LiveFunGuestLikeMoment likeMomentGuest:likeMomentBean.likeMomentResults) {
                        likeMomentGuests.put(likeMomentGuest.userId,likeMomentGuest);
                    }
                }
                for (int i = 0, len = funData.getSeatsList().size(); i < len; i++) {
                    FunSeat funSeat = FunSeat.from(funData.getSeatsList().get(i));
                    if (funSeat != null) {
                        // Each seat takes its user from LiveUserCache; entries that FunSeat.from
                        // returns as null are skipped.
                        funSeat.user = LiveUserCache.getInstance().getUser(funSeat.userId);
                        funSeats.add(funSeat);
                        if (currentUserId > 0 && funSeat.userId == currentUserId) {
                            currentUserSeatIndex = funSeat.seatIndex;
                        }
                        if(likeMomentGuests!=null){
                            funSeat.likeMoment=likeMomentGuests.get(funSeat.userId);
                        }
                    }
                }

                // Both events carry this.liveId, which equals the data's live id once the guard
                // above has passed.
                EventBus.getDefault().post(new CurrentSeatEvent(currentUserSeatIndex,liveId));
                EventBus.getDefault().post(new SeatListEvent(funSeats,liveId));
                LogUtils.debug("%s onFunDataSuccess %d, update seats", TAG, lastTimestamp);
            }

        }
    }

    /**
     * Converts the data to LiveFunInfo and passes it on in turn: the seat-change check,
     * FunModeManager storage, the data callback, FunModeStateEvent and an early like-moment event.
     */
    private void notifyFunData(LZModelsPtlbuf.liveFunData funData) {

        LiveFunInfo liveFunInfo = LiveFunInfo.fromProto(funData);

        if (liveFunInfo != null) {

            // Must run before putUserInfo, because applyModeChange reads the previously stored
            // info to get the old seat; storing first would make old and new always equal.
            boolean isNotify = applyModeChange(liveFunInfo);

            FunModeManager.getInstance().putUserInfo(liveId, liveFunInfo);

            if (dataCallback != null) {
                dataCallback.onResponse(liveFunInfo);
            }

            if (isNotify) {
                // Posted only when the current user's seat changed while fun mode is on.
                EventBus.getDefault().post(new FunModeStateEvent(true));
            }

            // A like moment in state 1 is posted here only if a view is set and FunModeManager
            // reports fun mode inactive.
            if (liveFunInfo.likeMoment != null && liveFunInfo.likeMoment.likeMomentState == 1
                    && view != null && !FunModeManager.getInstance().isFunModeActive()) {
                EventBus.getDefault().post(new LikeMomentDataEvent(liveFunInfo.likeMoment));
            }
        }
    }

    /**
     * 当前用户座位变化时重置提醒状态
     *
     * @param current 当前最新的数据
     * @return true 座位已变化且处于娱乐模式
     */
    private boolean applyModeChange(LiveFunInfo current) {
        boolean isNotify = false;
        int nowSeatIndex = getCurrentSeatIndex(current);
        int oldSeatIndex = getCurrentSeatIndex(FunModeManager.getInstance().getUserInfo(liveId));

        // Missing switch info counts as fun mode off, so no flag is reset.
        boolean isFunModeOn = current == null || current.funSwitch == null ? false : current.funSwitch.isFunMode;

        // Example: old seat 0 (not seated) and new seat 3 runs setHidden(false) and returns true.
        // An index outside 0 to 4, such as 5, changes no flag but still returns true.
        if (oldSeatIndex != nowSeatIndex && context != null && isFunModeOn) {
            switch (nowSeatIndex) {
                case 0:
                case 1:
                case 2:
                    FunModeManager.getInstance().setNotified(false);
                    break;
                case 3:
                    FunModeManager.getInstance().setHidden(false);
                    break;
                case 4:
                    FunModeManager.getInstance().setHidden(false);
                    break;
            }
            isNotify = true;
        }

        return isNotify;
    }


    /**
     * Returns -1 when logged in with uid 0. Returns 0 when info or its seats are null or no seat
     * matches the user. Otherwise returns the matching seat's index, and if several seats match,
     * the last one wins.
     */
    private int getCurrentSeatIndex(LiveFunInfo info) {
        long currentUserId = 0L;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            currentUserId = SessionDbHolder.getSessionDb().getUid();
            if (currentUserId == 0) {
                return -1;
            }
        }
        int nowSeatIndex = 0;
        if (info != null && info.seats != null) {
            for (FunSeat funSeat : info.seats) {
                if (currentUserId == funSeat.userId) {
                    nowSeatIndex = funSeat.seatIndex;
                }
            }
        }
        return nowSeatIndex;
    }
    /**
     * 轮询任务
     */

    private static class PollingTask extends LiveJobManager.WeakTask<FunModePresenter> {
        PollingTask(FunModePresenter target, long interval) {
            super(target, interval, false, true);
        }

        @Override
        public void execute(FunModePresenter funModePresenter) {
            funModePresenter.requestPolling();
        }
    }


    private void stopPolling2() {
        LzLogger.log("stopPolling()....mLiveId = %s",liveId);
        // The task object is kept, so startPolling2 later re-adds this same instance.
        LiveJobManager.getInstance().removeTask(pollingTask);
    }


    private void startPolling2() {
        LzLogger.log("startPolling()....mLiveId = %s",liveId);
        // Built only once; later server intervals are set on this instance rather than on a new
        // task.
        if (pollingTask == null) {
            LzLogger.log("isNewTask....mLiveId = %s",liveId);
            pollingTask = new PollingTask(this, pollingInterval);
        }
        LiveJobManager.getInstance().addOrReplaceTask(pollingTask, true);
    }

    @Override
    public void requestChangedFunMode(boolean isOpen, int type, final BaseCallback<Boolean> callback) {
        // Shows any server prompt first, then reports true only for rcode 0; other codes and
        // errors report false. callback may be null.
        model.requestFunModeSwitch(isOpen, type)
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch>(this) {

                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch response) {
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt());
                        }
                        switch (response.getRcode()) {
                            case 0:// 调用成功
                                if (callback != null) {
                                    callback.onResponse(true);
                                }
                                break;
                            default:
                                if (callback != null) {
                                    callback.onResponse(false);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onResponse(false);
                        }
                    }
                });
    }

    @Override
    public void onReceiveGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects) {
        FunModeHelper.getInstance().setGiftEffects(liveId, liveGiftEffects);
        // view is called without a null check, so setView must come before any gift effect
        // arrives; the effects are stored in FunModeHelper under liveId first.
        view.onUpdateGiftEffects(liveGiftEffects);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunModeLiveGiftEffectsEvent(GiftRepeatEvent giftRepeatEvent) {
        List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects = giftRepeatEvent.value;
        List<LZModelsPtlbuf.liveGiftEffect> contents = new ArrayList<>();
        // Keeps only effects tagged with this room's liveId; an empty result is still forwarded,
        // so the view can receive an empty list.
        for (LZModelsPtlbuf.liveGiftEffect liveGiftEffect : liveGiftEffects) {
            if (liveGiftEffect.hasLiveId() && liveGiftEffect.getLiveId() == liveId) {
                contents.add(liveGiftEffect);
            }
        }
        onReceiveGiftEffects(contents);
    }

}
