/*
 * Runs the audio link-call channel for a fun-mode live room. It joins the audio engine's channel
 * when the user gets on mic and stops the live player meanwhile. It brings the stream back after
 * leaving, after an error or after a phone call. One callState value (0 idle, 1 in channel, 2
 * system phone call) is shared by the join and leave methods, the engine callbacks and the
 * per-user phone listeners, and most entry points check it first. Engine join and offline
 * callbacks keep speakerInfos keyed by uid, and join and volume events go on to the single
 * OnLinkerTalking listener.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.managers;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class LiveFunJoinCallManager implements CallInfo, LiveLinkCallListener {
    /**
     * Created eagerly, so every caller shares one callState, one engine and the same maps.
     */
    private static LiveFunJoinCallManager instance = new LiveFunJoinCallManager();

    public static LiveFunJoinCallManager getInstance() {
        return instance;
    }

    /**
     * 音视频通话中 状态：0 空闲，1 已在频道中，2 系统电话中
     */
    private int callState = 0;
    /**
     * At most one phone listener per user id; entries are only added inside the main-thread task
     * in listenTelephony.
     */
    private Map<Long, CallStateListener> telephonyListeners = new HashMap<>();
    /**
     * Keyed by engine uid on join callbacks, but removal and updates match on the stored speaker's
     * own uid.
     */
    private Map<Integer, FunSpeaker> speakerInfos = new HashMap<>();

    /**
     * The room whose call this manager serves.
     */
    private long liveId;

    private LiveFunJoinCallManager() {
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    /**
     * Leaving that room ends its call: the channel is left, the engine released and the phone
     * listeners stopped. Another room's id changes nothing.
     */
    public void release(long liveId) {
        // A mismatched id is ignored, so a stale release from a room already left cannot tear down
        // the current room's call.
        if (liveId == this.liveId) {
            destroyCall();
            stopAllTelephonyListeners();
        }
    }

    public void listenTelephony(final long userId) {
        // The key is checked here to avoid posting at all, and again inside the task because two
        // posts for one user can be queued before either runs.
        if (telephonyListeners != null && !telephonyListeners.containsKey(userId)) {
            ThreadExecutor.MAIN.execute(new Runnable() {
                @Override
                public void run() {
                    if (telephonyListeners.containsKey(userId)) {
                        return;
                    }
                    // Built inside the main-thread task: PhoneStateListener's no-argument
                    // constructor binds its callbacks to the creating thread's Looper.
                    telephonyListeners.put(userId, new CallStateListener());
                    CallStateListener listener = telephonyListeners.get(userId);
                    if (listener != null) {
                        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            });
        }
    }

    public void stopListenTelephony(long userId) {
        if (telephonyListeners != null && telephonyListeners.containsKey(userId) && telephonyListeners.get(
                userId) != null) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // LISTEN_NONE unregisters the listener; removing the entry afterwards lets a later
            // listenTelephony register this user again.
            telephonyManager.listen(telephonyListeners.get(userId), PhoneStateListener.LISTEN_NONE);
            telephonyListeners.remove(userId);
        }
    }

    public void stopAllTelephonyListeners() {
        if (telephonyListeners != null) {
            // The map is cleared only after the loop, since removing entries inside a for-each
            // over entrySet would throw ConcurrentModificationException.
            for (Map.Entry<Long, CallStateListener> entry : telephonyListeners.entrySet()) {
                Long key = entry.getKey();
                TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
                telephonyManager.listen(telephonyListeners.get(key), PhoneStateListener.LISTEN_NONE);
            }
            telephonyListeners.clear();
        }
    }

    /**
     * One controller is reused: destroyCall and leaveLiveChannel release it and joinLiveChannel
     * initialises it again.
     */
    private LiveAudioController liveEngine = new LiveAudioController();

    /**
     * 去拿连麦流
     */
    public void joinLiveChannel(LiveChannelInfo mLiveChannelInfo, int uid) {
        // Only from idle; callState stays 0 here and becomes 1 when onJoinChannelSuccess arrives
        // or joinOrLeaveChannel sets it.
        if (whatNow() == 0) {
            LogUtils.error("mira LiveFunJoinCallManager joinedLiveChannel");
            liveEngine.setCallListener(this);
            // Sets 300 as the engine's volume report interval; those reports reach
            // onAudioVolumeIndication.
            liveEngine.setVolumeIndicationInterval(300);
            liveEngine.initEngine(AppContext.getContext(), mLiveChannelInfo.appKey);
            liveEngine.enableAudio(true);
            liveEngine.joinChannel(mLiveChannelInfo.channelId, uid);
            // The live player is destroyed once the join is requested; leaveLiveChannel resumes
            // it, while destroyCall leaves that to a later FunModeEvent.
            LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
        }
    }

    /**
     * 销毁通话
     */
    public void destroyCall() {
        LogUtils.error("mira LiveFunJoinCallManager destroyCall");
        // Runs whatever callState is and always resets it to 0, so callers that must keep state 2
        // restore it afterwards.
        if (liveEngine != null) {
            liveEngine.leaveChannel();
            liveEngine.release();
            this.callState = 0;
            AtomicBoolean isLiveRecorded = new AtomicBoolean(false);
            isLiveRecorded.compareAndSet(false, true);
        }
    }

    /**
     * 离开直播语聊
     */
    public void leaveLiveChannel() {
        // Skipped during a system phone call, because the phone listener has already torn the call
        // down and handles recovery when the phone goes idle.
        if (callState != 2) {
            if (liveEngine != null && whatNow() != 0) {
                LogUtils.error("mira LiveFunJoinCallManager leaveLiveChannel");
                liveEngine.leaveChannel();
                liveEngine.release();
                this.callState = 0;
                // Brings back the player that joinLiveChannel destroyed.
                LivePlayerHelper.getInstance().getEngine().resumeLivePlayer();
            }
        }
    }

    @Override
    public void onEngineKeyError() {
        LogUtils.error("mira LiveFunJoinCallManager onEngineKeyError");
    }

    @Override
    public void onEngineChannelError() {
        LogUtils.error("mira LiveFunJoinCallManager onEngineChannelError");
    }

    @Override
    public void onEngineInitError() {
        LogUtils.error("mira LiveFunJoinCallManager onEngineInitError");
    }

    @Override
    public void onEngineSpeakError() {
        LogUtils.error("mira LiveFunJoinCallManager onEngineSpeakError");
    }

    @Override
    public void onConnectionInterrupt() {
        LogUtils.error("mira LiveFunJoinCallManager onConnectionInterrupt");
    }

    @Override
    public void onRecordPermissionProhibited() {
        LogUtils.error("mira LiveFunJoinCallManager onRecordPermissionProhibited");
    }

    @Override
    public void onError(int i) {
        LogUtils.error("mira LiveFunJoinCallManager onError i = %s", i);
        // Errors are acted on only while the room currently played is in fun mode; otherwise they
        // are just logged.
        LiveFunInfo mLiveFunInfo = FunModeManager.getInstance().getUserInfo(LivePlayerHelper.getInstance().getLiveId());

        if (mLiveFunInfo == null || mLiveFunInfo.funSwitch == null || !mLiveFunInfo.funSwitch.isFunMode) {
            return;
        }
        // Read before destroyCall resets it to 0. Example: an engine error while the phone rings
        // reads 2, destroyCall sets 0, then 2 is restored so leaveLiveChannel and
        // joinOrLeaveChannel keep skipping until the phone goes idle.
        int tempStatus = whatNow();
        destroyCall();

        if (tempStatus == 2) {
            setCallState(2);
        }

        /**
         * 重新拉流
         */
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FunModeEvent(true));
            }
        }, 1000);
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {
        // Without a registered listener, volume reports are dropped.
        if (linkerTalking != null) {
            linkerTalking.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    /**
     * Mute, network-quality, audio-effect, side-info and leave-success callbacks change nothing
     * here.
     */
    @Override
    public void onUserMuteAudio(int uid, String channel, boolean muted) {

    }

    @Override
    public void onNetworkQuality(int uid, String channel, int txQuality, int rxQuality) {

    }

    @Override
    public void onAudioEffectFinished() {

    }

    @Override
    public void onRecvSideInfo(byte[] payload) {

    }

    @Override
    public void onRecvSideInfoDelay(int delay) {

    }

    @Override
    public void onJoinChannelSuccess(int uid) {
        //加入频道
        this.callState = 1;
        // The local user is recorded in speakerInfos the same way as other members, using the
        // ranked entry FunModeManager returns for that uid.
        FunSpeaker funSpeaker = FunModeManager.getInstance().getRankByTime(LivePlayerHelper.getInstance().getLiveId(), uid);
        speakerInfos.put(uid, funSpeaker);
        // Listener notified only after callState is already 1, so it sees the in-channel state.
        if (linkerTalking != null) {
            linkerTalking.onJoinChannelSuccess();
        }
    }

    @Override
    public void onLeaveChannelSuccess() {

    }

    @Override
    public void onOtherJoinChannelSuccess(int uid, String channel) {
        FunSpeaker funSpeaker = FunModeManager.getInstance().getRankByTime(LivePlayerHelper.getInstance().getLiveId(), uid);
        speakerInfos.put(uid, funSpeaker);
    }

    @Override
    public void onOtherUserOffline(int uid, String channel) {
        // Walks every entry and matches on the stored speaker's uid rather than the key, removing
        // through the iterator so the map can change during the walk.
        Iterator<Map.Entry<Integer, FunSpeaker>> it = speakerInfos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, FunSpeaker> item = it.next();
            if (speakerInfos != null && speakerInfos.containsKey(item.getKey()) && speakerInfos.get(item.getKey()).uid == uid) {
                it.remove();
            }
        }
        // 通知更新音浪
        notifyLocalVolume(uid);
    }

    /**
     * 音浪置为0
     *
     * @param uid 离线用户的 uid
     */
    private void notifyLocalVolume(int uid) {
        // A single report with volume 0 and total 0 makes the listener drop that uid's sound wave
        // to zero.
        AudioSpeakerInfo[] as = new AudioSpeakerInfo[1];
        AudioSpeakerInfo speaker = new AudioSpeakerInfo();
        speaker.uid = uid;
        speaker.volume = 0;
        as[0] = speaker;
        if (linkerTalking != null) {
            linkerTalking.onAudioVolumeIndication(as, 0);
        }
    }

    @Override
    public boolean isLoudOn() {
        // Fixed values for the CallInfo contract: speaker output is reported off and no last call
        // time is tracked.
        return false;
    }

    @Override
    public int whatNow() {
        return callState;
    }

    /**
     * No range check; onError uses this to put state 2 back after destroyCall.
     */
    public void setCallState(int callState) {
        this.callState = callState;
    }

    @Override
    public long getLastTimeInCall() {
        return 0;
    }

    /**
     * Each user's listener has its own wannaRecallAfterTele flag, set when a phone call begins
     * while a link call was active or already interrupted.
     */
    public class CallStateListener extends PhoneStateListener {
        private boolean wannaRecallAfterTele = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtils.debug("TeleListener onCallStateChanged state=%s,wannaRecallAfterTele=%s", state, wannaRecallAfterTele);
            super.onCallStateChanged(state, incomingNumber);
            LiveFunInfo mLiveFunInfo = FunModeManager.getInstance().getUserInfo(LivePlayerHelper.getInstance().getLiveId());
            // 只在娱乐模式下处理
            if (mLiveFunInfo == null || mLiveFunInfo.funSwitch == null || !mLiveFunInfo.funSwitch.isFunMode) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Only a flagged listener posts the stream re-pull, 1000 ms after the phone
                    // goes idle; an unflagged one just clears state 2.
                    if (wannaRecallAfterTele) {
                        wannaRecallAfterTele = false;
                        LiveFunJoinCallManager.this.callState = 0;

                        /**
                         * 重新拉流
                         */
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FunModeEvent(true));
                            }
                        }, 1000);
                    } else if (whatNow() == 2) {
                        LiveFunJoinCallManager.this.callState = 0;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // The flag stays false only if it was false and the state is idle. Example:
                    // phone rings while idle, flag stays false, state becomes 2; answering then
                    // finds whatNow() == 2, so the flag becomes true and the later IDLE re-pulls.
                    if (!wannaRecallAfterTele && whatNow() == 0) {
                        wannaRecallAfterTele = false;
                    } else {
                        wannaRecallAfterTele = true;
                    }
                    LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                    destroyCall();
                    // Set after destroyCall, which would otherwise leave the state at 0.
                    LiveFunJoinCallManager.this.callState = 2;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!wannaRecallAfterTele && whatNow() == 0) {
                        wannaRecallAfterTele = false;
                    } else {
                        wannaRecallAfterTele = true;
                    }
                    LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                    destroyCall();
                    LiveFunJoinCallManager.this.callState = 2;
                    break;
            }
        }
    }

    /**
     * One listener only; each setLinkerTalking replaces the last, and null is allowed since every
     * use checks it.
     */
    private OnLinkerTalking linkerTalking;

    // 设置连麦语音回调
    public void setLinkerTalking(OnLinkerTalking onLinkerTalking) {
        linkerTalking = onLinkerTalking;
    }

    public interface OnLinkerTalking {
        // 加入频道成功
        void onJoinChannelSuccess();

        void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);

    }

    public Map<Integer, FunSpeaker> getSpeakerInfos() {
        // Returns the internal map itself, so callers' changes alter the manager's state.
        return speakerInfos;
    }

    public void clearSpeakerInfos() {
        speakerInfos.clear();
    }

    public void updateSpeakerInfo(FunSpeaker funSpeaker) {
        if (funSpeaker == null) {
            return;
        }
        boolean isUpdate = false;
        // Each entry whose speaker uid matches gets the new mic and speak status copied in place.
        // Example: an entry under key 5 holding uid 9 is updated by a speaker with uid 9; only
        // when nothing matches is the new speaker stored under its own uid.
        for (Integer key : speakerInfos.keySet()) {
            if (funSpeaker.uid == speakerInfos.get(key).uid) {
                speakerInfos.get(key).micStatus = funSpeaker.micStatus;
                speakerInfos.get(key).speakStatus = funSpeaker.speakStatus;
                isUpdate = true;
            }
        }
        // 如果没有，增加
        if (!isUpdate) {
            speakerInfos.put(funSpeaker.uid, funSpeaker);
        }
    }

    // 通过交互列表的人数判断是否连上麦
    public boolean isConnected(long mUserIdentity) {
        // On mic means FunModeManager reports at least one interaction for that user.
        int count = FunModeManager.getInstance().getInteractCount(mUserIdentity);
        return count > 0;
    }

    // 根据连麦状态加入或离开直播语聊房
    public void joinOrLeaveChannel(long mUserIdentity, int uid) {
        // No change during a system phone call. Otherwise idle plus connected moves to 1 and
        // in-call plus disconnected moves to 0, each time telling LivePushController. Only one of
        // the two can fire per call, since the first leaves state 1 with isConnect true.
        if (callState != 2) {
            boolean isConnect = isConnected(mUserIdentity);
            LogUtils.debug("joinOrLeaveChannel isConnect=%s", isConnect);
            if (whatNow() == 0 && isConnect) {
                LivePushController.getInstance().onConnectStatusChanged(isConnect, uid);
                callState = 1;
            }
            if (whatNow() != 0 && !isConnect) {
                LivePushController.getInstance().onConnectStatusChanged(isConnect, uid);
                callState = 0;
            }
        }
    }
}
