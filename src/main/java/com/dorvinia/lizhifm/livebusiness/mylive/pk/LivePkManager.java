/*
 * Shared singleton that tracks the PK sessions of the current live room, switches the push channel
 * as a PK starts or stops, and reports each change to the UI through EventBus. switchLive must run
 * first: it sets the live id, starts a heartbeat that sends a SyncScene every timeoutMs, and
 * registers this instance for scene results. PK lists passed to putPkInfoList are merged per PK id
 * by updatePkInfo, which accepts only some state changes. Each accepted change goes to
 * dispatchPkInfoUpdate, which calls startPk or stopPk. Scene results come back through end().
 * release undoes the heartbeat and listener registration.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserCallManager;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeEvent;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.UserSwitchPKResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfoList;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkLatestResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.MyLatestPkInfoScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkOperationScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkPromptScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkCancelEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkControlEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkFinishEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkInfoUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkStartEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkStopEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.HandlerThreadHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the PK state of the current live room and talks to the PK scenes.
 */
public class LivePkManager implements ITNetSceneEnd {

    private LivePkManager() {

    }

    /**
     * Created eagerly, and the private constructor blocks any other instance, so every caller
     * shares this state.
     */
    private static LivePkManager instance = new LivePkManager();

    public static LivePkManager getInstance() {
        return instance;
    }

    private final String tag = this.getClass().getSimpleName();

    /**
     * PK info by PK id
     */
    private LongSparseArray<PkInfo> pkInfoMap = new LongSparseArray<>();
    /**
     * Keyed by live id, not PK id, so it holds at most one channel for the current room; startPk
     * and stopPk read it to switch the push channel.
     */
    private LongSparseArray<LiveChannelInfo> pkRoomMap = new LongSparseArray<>();
    /**
     * PKs ignored or cancelled by the user
     */
    private Set<Long> cancelledPkIds = new HashSet<>();
    /**
     * Only the current room's PK lists are processed; a change of id clears pkInfoMap.
     */
    private long liveId;
    private boolean connecting = false;
    private boolean pkActive = false;
    /**
     * Set through setPkInfo; invitePk, ignorePk (for the same id) and release clear it. While it
     * is set, startPk sends an analytics event with its first receiver's uid.
     */
    private PkInfo inviterPk;
    /**
     * When a cancel for this PK arrives, the heartbeat interval goes back to 30s.
     */
    private PkInfo matchingPk;
    private PkInfo currentPk;
    /**
     * Periodic PK sync task
     */
    private Runnable heartbeatTask;
    /**
     * Interval of the sync task, 30s by default
     */
    private long timeoutMs = 30 * 1000;
    /**
     * These requests are kept so end() can match a result to the request it came from, by
     * identity.
     */
    private MyLatestPkInfoScene latestPkRequest;
    private PkOperationScene cancelRequest;
    private PkOperationScene inviteRequest;
    /**
     * startPk and stopPk post their channel switches here instead of running them inline.
     */
    private HandlerThreadHelper executor = new HandlerThreadHelper();

    /**
     * setLiveId runs before registerScenes because registerScenes reads the stored connect flag
     * for the new live id.
     */
    public void switchLive(long lid) {
        setLiveId(lid);
        scheduleHeartbeat();
        registerScenes();
    }

    private void registerScenes() {
        // Restores the connect flag saved by setPkMode for this live id, with false as the
        // default.
        connecting = LivePreferences.isLivePking(liveId, false);
        NetworkState.getNetCore().addNetSceneEndListener(381, this);
        NetworkState.getNetCore().addNetSceneEndListener(4610, this);
        // query whether the PK switch is on
        NetworkState.getNetCore().send(new PkPromptScene(1, 0));
    }

    /**
     * Requests the latest PK of the current user
     */
    public void requestLatestPk() {
        // Cancels a pending request, so only the newest one's result reaches the latestPkRequest
        // branch of end().
        if (latestPkRequest != null) {
            NetworkState.getNetCore().cancel(latestPkRequest);
        }
        latestPkRequest = new MyLatestPkInfoScene(1);
        NetworkState.getNetCore().send(latestPkRequest);
    }


    /**
     * Lists for another live id are dropped. Only PKs whose state change updatePkInfo accepts
     * store the channel or fire events.
     */
    public synchronized void putPkInfoList(PkInfoList pkInfoList) {
        LogUtils.debug("LivePkManager putPKInfoList %s, currentLiveId %s, currentPkInfo %s", new Gson().toJson(pkInfoList), "" + liveId, currentPk);
        if (pkInfoList.liveId == liveId) {

            // The channel is used only when both its key and its id are non-blank; otherwise
            // nothing is stored.
            LiveChannelInfo channelInfo = pkInfoList.channelInfo != null && !(StringUtils2.isBlankOrNull(pkInfoList.channelInfo.channelKey) || StringUtils2.isBlankOrNull(pkInfoList.channelInfo.channelId)) ? pkInfoList.channelInfo : null;
            for (PkInfo pkInfo : pkInfoList.pkList) {
                // Every PK is stamped with the list's time, which getSortedPkList sorts by.
                pkInfo.time = pkInfoList.time;
                if (!updatePkInfo(pkInfoMap.get(pkInfo.pkId), pkInfo)) {
                    continue;
                }
                if (channelInfo != null) {
                    pkRoomMap.put(liveId, channelInfo);
                }
                dispatchPkInfoUpdate(pkInfoList.pkType, pkInfo);
            }

        }
    }

    /**
     * State 1 (logged as CANCEL) posts a cancel event and restores the 30s interval if it is the
     * inviter or matching PK. State 3 calls startPk and state 4 calls stopPk. A PkInfoUpdateEvent
     * follows in every case.
     */
    private void dispatchPkInfoUpdate(int pkType, PkInfo pkInfo) {
        LogUtils.debug("LivePkManager onPkInfoUpdate %s", pkInfo);
        switch (pkInfo.pkState) {
            case 1: {
                LogUtils.debug("LivePkManager onPkInfoUpdate PkState.CANCEL %s", pkInfo);
                EventBus.getDefault().post(new PkCancelEvent(pkInfo));
                if (inviterPk != null && pkInfo.pkId == inviterPk.pkId) {
                    timeoutMs = 30 * 1000;
                }
                if (matchingPk != null && pkInfo.pkId == matchingPk.pkId) {
                    timeoutMs = 30 * 1000;
                }
                break;
            }
            case 3: {
                startPk(pkType, pkInfo);
                break;
            }
            case 4: {
                stopPk(pkInfo);
                break;
            }
            default:
                break;
        }
        EventBus.getDefault().post(new PkInfoUpdateEvent(pkInfo));
    }

    /**
     * Returns true after storing the new info. An unknown id is inserted, and an equal state is
     * refused. A stored state of 0 takes any other state. A stored 1 or 4 is final. A stored 2
     * takes only 3, 4 or 1, and a stored 3 takes only 4. Example: stored 2 with incoming 3 is
     * replaced and returns true; stored 3 with incoming 2 returns false.
     */
    private boolean updatePkInfo(PkInfo oldPkInfo, PkInfo newPkInfo) {
        boolean changed = true;
        LogUtils.debug("%s updatePkInfo from %s, to %s", tag, oldPkInfo, newPkInfo);
        if (oldPkInfo == null) {
            pkInfoMap.put(newPkInfo.pkId, newPkInfo);
        } else if (oldPkInfo.pkState == newPkInfo.pkState) {
            changed = false;
        } else if (oldPkInfo.pkState == 0) {
            pkInfoMap.put(oldPkInfo.pkId, newPkInfo);
        } else if (oldPkInfo.pkState == 1 || oldPkInfo.pkState == 4) {
            changed = false;
        } else if (oldPkInfo.pkState == 2) {
            if (newPkInfo.pkState == 3 || newPkInfo.pkState == 4 || newPkInfo.pkState == 1) {
                pkInfoMap.put(oldPkInfo.pkId, newPkInfo);
            } else {
                changed = false;
            }
        } else if (oldPkInfo.pkState == 3) {
            if (newPkInfo.pkState == 4) {
                pkInfoMap.put(oldPkInfo.pkId, newPkInfo);
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Only a real change of id clears pkInfoMap; pkRoomMap and cancelledPkIds are left as they
     * are.
     */
    public void setLiveId(long liveId) {
        if (this.liveId != liveId) {
            pkInfoMap.clear();
        }
        this.liveId = liveId;
    }

    /**
     * Keeps PKs in state 2 that list the current user as a receiver, oldest time first; for
     * example, times 5 and 3 come out as 3, 5.
     */
    public ArrayList<PkInfo> getSortedPkList() {
        ArrayList<PkInfo> result = new ArrayList<>();
        long uid = SessionDbHolder.getSessionDb().getUid();
        int pkCount = pkInfoMap.size();
        for (int i = 0; i < pkCount; i++) {
            PkInfo pkInfo = pkInfoMap.valueAt(i);
            if (pkInfo == null) {
                continue;
            }
            if (pkInfo.findReceiverByUid(uid) != null && pkInfo.pkState == 2) {
                result.add(pkInfo);
            }
        }
        Collections.sort(result, new Comparator<PkInfo>() {

            public int compareTime(PkInfo p1, PkInfo p2) {
                return p1.time - p2.time;
            }

            @Override
            public int compare(PkInfo pk1, PkInfo pk2) {
                return compareTime(pk1, pk2);
            }
        });
        return result;
    }

    private void stopPk(PkInfo pkInfo) {
        LogUtils.debug("LivePkManager stopPk %s", pkInfo);
        // A stop for any PK other than the current one is ignored.
        if (currentPk == null || pkInfo.pkId != currentPk.pkId) {
            return;
        }

        timeoutMs = 30 * 1000;
        setPkMode(false, false);
        // The push channel is switched only for a PK in state 4 that has the receive flag.
        if (pkInfo.pkState == 4 && PkInfo.hasReceiveFlag(pkInfo)) {

            LogUtils.debug("LivePkManager stopPk  connectStatusChanged false");
            executor.post(new Runnable() {
                @Override
                public void run() {
                    // Marks the push side as disconnected first. Then, if a channel is stored for
                    // the room, it removes it, clears calls and passes it to setChannel.
                    LivePushController.getInstance().onConnectStatusChanged(false, 0);
                    LiveChannelInfo channel = pkRoomMap.get(liveId);
                    if (channel != null) {
                        pkRoomMap.remove(liveId);
                        UserCallManager.getInstance().clearCalls(false);
                        LogUtils.debug("LivePkManager stopPk  connectStatusChanged false: " + new Gson().toJson(channel));
                        LivePushController.getInstance().setChannel(channel);
                    }

                }
            });


        }

        EventBus.getDefault().post(new PkStopEvent(pkInfo));
        // currentPk keeps the stopped PK rather than null, so isPkMatchOnly still reads its flag.
        currentPk = pkInfo;
    }

    private void startPk(int pkType, PkInfo pkInfo) {
        LogUtils.debug("LivePkManager startPk %s", pkInfo);
        timeoutMs = 30 * 1000;
        // Starts in connect mode with pk mode off; the heartbeat interval returns to 30s.
        setPkMode(true, false);
        currentPk = pkInfo;
        PkContainerFragment.resetAll();
        // Switches to the stored channel only when flag bit 2 is set: flag 3 gives 3 & 2 = 2 and
        // switches, while flag 1 drops the stored channel.
        if (pkRoomMap.get(liveId) != null
                && (pkInfo.flag & 2) > 0) {
            // Calls are cleared right away, before the channel switch runs on the executor.
            UserCallManager.getInstance().clearCalls(false);
            final LiveChannelInfo channel = pkRoomMap.get(liveId);
            executor.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("LivePkManager start pk CallChannel connectStatusChanged true %s ", new Gson().toJson(channel));
                    LivePushController.getInstance().setChannel(channel);
                    LivePushController.getInstance().onConnectStatusChanged(true, 0);

                }
            });
        } else {
            pkRoomMap.remove(liveId);
        }

        EventBus.getDefault().post(new PkStartEvent(pkInfo));

        if (inviterPk != null) {
            // Type is "0" when isFlagBitClear holds, otherwise "1".
            com.wbtech.ums.UmsAgent.a(AppContext.getContext(), "EVENT_LIVE_PK_START",
                    String.format(Locale.CHINA, "{\"userId\":\"%s\", \"type\":\"%s\"}", Long.valueOf(inviterPk.receivers.get(0).uid), pkInfo.isFlagBitClear() ? "0" : "1"));
        }

        // Also announces the start to other listeners with the live id, PK id and type.
        PushLivePkInfo pushLivePkInfo = new PushLivePkInfo();
        pushLivePkInfo.liveId = liveId;
        pushLivePkInfo.pkId = pkInfo.pkId;
        pushLivePkInfo.pkType = pkType;
        pushLivePkInfo.isStart = true;
        EventBus.getDefault().post(pushLivePkInfo);
    }

    /**
     * Clears the PK state of the live room
     */
    public void release() {
        // Resets the shared PK config to its default before clearing local PK state.
        LiveBusinessManager.getInstance().getPkManager().resetPkConfig();
        currentPk = null;
        connecting = false;
        pkRoomMap.remove(liveId);
        // Callbacks are removed before the field is nulled, because removal matches by this
        // Runnable instance.
        ThreadUtils.MainHandler.removeCallbacks(heartbeatTask);
        ThreadUtils.MainHandler.removeCallbacks(heartbeatTask);
        heartbeatTask = null;
        if (inviterPk != null) {
            // Sends an operation for the pending inviter PK before forgetting it.
            NetworkState.getNetCore().send(new PkOperationScene(1, inviterPk.pkId, 1));
            inviterPk = null;
        }
        NetworkState.getNetCore().removeNetSceneEndListener(381, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4610, this);
    }

    /**
     * Marks the PK as state 1 locally, both on the passed object and on the stored entry, before
     * the server answers. From then on updatePkInfo refuses every later change for that id.
     */
    public void cancelPk(PkInfo pkInfo) {
        cancelledPkIds.add(pkInfo.pkId);
        pkInfo.pkState = 1;

        if (pkInfoMap.get(pkInfo.pkId) != null) {
            pkInfoMap.get(pkInfo.pkId).pkState = 1;
        }

        cancelRequest = new PkOperationScene(1, pkInfo.pkId, 3);
        NetworkState.getNetCore().send(cancelRequest);
        EventBus.getDefault().post(new PkInfoUpdateEvent(pkInfo));
    }

    /**
     * Records the id locally without sending any request.
     */
    public void ignorePk(long pkId) {
        cancelledPkIds.add(pkId);
        if (inviterPk != null && inviterPk.pkId == pkId) {
            inviterPk = null;
        }
    }

    /**
     * Cuts the sync interval to 5s and restarts the heartbeat at once. The interval returns to 30s
     * when this PK is cancelled, or when any PK starts or stops.
     */
    public void invitePk(PkInfo pk) {
        setTimeout(5 * 1000);
        this.matchingPk = pk;
        this.inviterPk = null;
        inviteRequest = new PkOperationScene(1, pk.pkId, 2);
        NetworkState.getNetCore().send(inviteRequest);
        EventBus.getDefault().post(new PkInfoUpdateEvent(pk));
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Handles only requests this instance sent, matched by identity, plus any PkPromptScene.
        // cancelRequest passes this filter but has no branch of its own.
        if (scene != cancelRequest && scene != inviteRequest && scene != latestPkRequest && !(scene instanceof PkPromptScene)) {
            return;
        }
        // Only error type 0 or 4 with an error code below 246 goes on.
        if (errType != 0 && errType != 4) {
            return;
        }
        if (errCode >= 246) {
            return;
        }
        if (scene == inviteRequest) {
            LZLivePtlbuf.ResponsePKOperation responsePkOperation = inviteRequest.getPkOperation();

            if (responsePkOperation.hasPrompt()) {
                // The prompt is shown only when a PK-related activity is found and is not
                // finishing.
                Activity activity = findPkActivity();
                if (activity != null && !activity.isFinishing()) {
                    PromptUtil.getInstance().showPrompt(responsePkOperation.getPrompt(), activity);
                }
            }
            switch (responsePkOperation.getRcode()) {
                case 0: {
                    // A successful reply whose PK is already in state 1 shows the
                    // inviter-cancelled toast.
                    if (responsePkOperation.getPkInfo().getPkState() == 1) {
                        ToastUtils.showShortToast(AppContext.getContext(), R.string.live_pk_inviter_cancel);
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (scene instanceof PkPromptScene) {
            LZLivePtlbuf.ResponseUserSwitchPK responseUserSwitchPK = ((UserSwitchPKResponse) ((PkPromptScene) scene).stateModel.buildResponse()).response136;
            // The stored PK switch changes only on rcode 0 with a state present; state 1 means on.
            if (responseUserSwitchPK.getRcode() == 0 && responseUserSwitchPK.hasState()) {
                boolean open = responseUserSwitchPK.getState() == 1;
                LivePreferences.setPkSwitch(open);
            }
        } else if (scene == latestPkRequest) {
            LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo responseMyLatestPKInfo = latestPkRequest.getMyLatestPkInfo();
            if (responseMyLatestPKInfo.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(responseMyLatestPKInfo.getPrompt(), findPkActivity());
            }
            switch (responseMyLatestPKInfo.getRcode()) {
                case 0: {

                    String jsonString = responseMyLatestPKInfo.getPkData();
                    // The PK data is a JSON string parsed with Gson. It is acted on only with a
                    // non-empty PK list and a channel whose key and id are both non-blank.
                    PkLatestResponse pkLatestResponse = new Gson().fromJson(jsonString, PkLatestResponse.class);
                    PkInfoList pkInfoList = pkLatestResponse != null ? pkLatestResponse.pkInfoList : null;
                    if (pkInfoList != null && pkInfoList.pkList != null && !pkInfoList.pkList.isEmpty() && pkInfoList.channelInfo != null && !(StringUtils2.isBlankOrNull(pkInfoList.channelInfo.channelKey) || StringUtils2.isBlankOrNull(pkInfoList.channelInfo.channelId))) {
                        long myUid = SessionDbHolder.getSessionDb().getUid();
                        for (PkInfo pkInfo : pkInfoList.pkList) {
                            // Accepts just the first PK that the current user created or receives.
                            if (pkInfo != null && (pkInfo.isCreator(myUid) || pkInfo.isCurrentUserReceiver())) {
                                onPkAccepted(pkInfoList.channelInfo, pkInfo);
                                break;
                            }
                        }
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void onPkAccepted(LiveChannelInfo channelInfo, PkInfo pkInfo) {
        // The channel is stored before startPk because startPk reads pkRoomMap to decide whether
        // to switch channels.
        pkRoomMap.put(liveId, channelInfo);
        startPk(1, pkInfo);
        EventBus.getDefault().post(new PkFinishEvent(pkInfo));

    }

    /**
     * Restarts the periodic PK sync
     */
    private void scheduleHeartbeat() {
        // Removes before posting so only one heartbeat chain runs; the post is immediate, so a
        // sync goes out right away.
        if (heartbeatTask == null) {
            heartbeatTask = new PkHeartbeatTask();
        }
        ThreadUtils.MainHandler.removeCallbacks(heartbeatTask);
        ThreadUtils.MainHandler.post(heartbeatTask);
    }

    public boolean isPkInvite(PkInfo pk) {
        return inviterPk != null
                && pk != null
                && inviterPk.pkId == pk.pkId
                && pk.pkState == 1;
    }

    public boolean isPkCancelled(long pkId) {
        return cancelledPkIds.contains(pkId);
    }


    public boolean isPkActive() {
        return pkActive || connecting;
    }

    /**
     * Saves the connect flag per live id and posts control and fun-mode events. The fun-mode value
     * is also true while FunModeManager is paused. The shared holder's enabled flag mirrors
     * connect || pk.
     */
    public void setPkMode(boolean connect, boolean pk) {
        connecting = connect;
        LivePreferences.setLivePking(liveId, connect);
        pkActive = pk;
        EventBus.getDefault().post(new PkControlEvent().setValue(connect || pk));
        EventBus.getDefault().post(new FunModeEvent().setValue(pk || connect || FunModeManager.getInstance().isPaused()));
        if (connect || pk) {
            PkContainerFragment.resetAll();
        }
        LiveBusinessManager.getInstance().getPkManager().setPkEnabled(connect || pk);
    }

    public void setCurrentPk(PkInfo pkInfo) {
        this.currentPk = pkInfo;
    }

    public void setPkInfo(PkInfo pkInfo) {
        this.inviterPk = pkInfo;
    }

    public boolean isPkMatchOnly() {
        // True when there is no current PK or its flag bit 2 is set.
        return currentPk == null || (currentPk.flag & 2) > 0;
    }

    /**
     * Sets the sync interval and restarts the sync
     */
    public void setTimeout(long timeout) {
        this.timeoutMs = timeout;
        scheduleHeartbeat();
    }

    public LiveChannelInfo getCurrentPkRoom() {
        // Returns null unless a current PK exists, even when a channel is stored.
        return currentPk != null ? pkRoomMap.get(liveId) : null;
    }

    private class PkHeartbeatTask implements Runnable {

        @Override
        public void run() {
            NetworkState.getNetCore().send(new SyncScene(2));
            // Re-posts through the field, so the loop runs until release removes it. The delay is
            // read on each run, so a new timeout applies from the next cycle.
            ThreadUtils.MainHandler.postDelayed(heartbeatTask, timeoutMs);
        }
    }

    /**
     * Prefers the first LivePkActivity unless it is finishing, then falls back to
     * MyLiveStudioActivity. Returns null when neither is open.
     */
    private Activity findPkActivity() {
        List<Activity> list = ActivityTracker.getInstance().getActivitiesByClass(LivePkActivity.class);
        if (list.isEmpty() || list.get(0).isFinishing()) {
            list = ActivityTracker.getInstance().getActivitiesByClass(MyLiveStudioActivity.class);
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
