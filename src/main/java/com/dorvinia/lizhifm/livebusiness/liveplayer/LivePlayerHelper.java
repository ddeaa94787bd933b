/*
 * Holds the state of the live room the app is currently playing, in one object for the whole
 * process: ids, names and URL, timing values, listener counts, poll versions, flags, the room's
 * LiveInfo, and a LiveEngine built when the object is first created. Most setters store values
 * without checks. setLiveId is the one with side effects: it subscribes the object to the default
 * EventBus while the id is non-zero, so onLivePromptEvent can show prompts, and unsubscribes when
 * the id is zero. reset clears only some fields, resets the engine and unsubscribes. Cancel-play
 * listeners are kept separately, and dispatchCancelPlay calls them synchronously.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import com.dorvinia.lizhifm.livebusiness.common.base.events.LivePromptEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播状态帮助类
 */
public class LivePlayerHelper {
    /**
     * Built once in the constructor. releaseEngine releases it but keeps the reference, so
     * getEngine still returns that same object afterwards.
     */
    private LiveEngine engine;
    private long liveId;
    /** The radio of the live's anchor (the anchor's id is pauseTime, which the room's views read). */
    private long radioId;
    private String liveName;
    private String liveUrl;
    public String liveTitle;
    private long startTime;
    /**
     * Backs both getPauseTime/setPauseTime and getUserId/setUserId, so writing through either pair
     * overwrites the value the other returns.
     */
    private long pauseTime;
    private long elapsedTime;
    private long bufferTime;
    private long delayTime;
    /** Listeners in the room now, and all who have listened, as the assist data gives them. */
    private long listeners;
    private long totalListeners;
    /** The data versions the room's main and assist polls last saw (-1: none, a new room). */
    private int mainPollingTimestamp;
    private int assistPollingTimestamp;
    private int startPlayTime;
    /** Whether the room's live runs, and whether its player is ready to play. */
    private boolean liveRunning;
    private boolean playerReady;
    private boolean muted;// 是否开启了静音
    private boolean speaking;// 是否在说话
    private LiveInfo liveInfo;
    /**
     * Set by getInstance. Since the constructor builds the LiveEngine, the first getInstance call
     * also creates the engine.
     */
    public static LivePlayerHelper instance = null;
    /**
     * Called in insertion order by dispatchCancelPlay. addCancelPlayListener ignores a listener
     * equal to one already present.
     */
    private List<OnCancelPlayListener> cancelPlayListeners = new ArrayList<>();

    public interface OnCancelPlayListener {
        void onCancelPlay(long liveId, String msg);
    }

    public static LivePlayerHelper getInstance() {
        if (instance == null) {
            synchronized (LivePlayerHelper.class) {
                if (instance == null) {
                    instance = new LivePlayerHelper();
                }
            }
        }
        return instance;
    }

    private LivePlayerHelper() {
        LogUtils.debug("LivePlayerService LivePlayerHelper init");
        initEngine();
    }

    private void initEngine() {
        engine = new LiveEngine();
    }

    public LiveEngine getEngine() {
        return engine;
    }

    public void dispatchCancelPlay(long liveId, String msg) {
        // Runs directly on the calling thread, with no posting. Each non-null listener receives
        // the same liveId and msg, and nothing happens when none is registered.
        if (cancelPlayListeners != null && cancelPlayListeners.size() > 0) {
            for (OnCancelPlayListener listener : cancelPlayListeners) {
                if (listener != null) {
                    listener.onCancelPlay(liveId, msg);
                }
            }
        }
    }

    public void addCancelPlayListener(OnCancelPlayListener listener) {
        if (!cancelPlayListeners.contains(listener)) {
            cancelPlayListeners.add(listener);
        }
    }

    public void removeCancelPlayListener(OnCancelPlayListener listener) {
        // Both contains and remove match by equals, so an unknown listener is ignored.
        if (cancelPlayListeners.contains(listener)) {
            cancelPlayListeners.remove(listener);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public void setSpeakListener(Long speakerId, LiveEngine.OnSpeakListener listener) {
        if (engine != null) {
            engine.setSpeakListener(speakerId, listener);
        }
    }

    public void setSpeakerId(Long speakerId) {
        if (engine != null) {
            engine.setSpeakerId(speakerId);
        }
    }

    public void releaseEngine() {
        if (engine != null) {
            engine.release();
        }
    }

    public long getLiveId() {
        return liveId;
    }

    /**
     * synchronized makes concurrent setLiveId calls take turns, so each isRegistered check stays
     * paired with its register or unregister. The isRegistered guard matters because greenrobot
     * EventBus throws when the same subscriber is registered twice.
     */
    public synchronized void setLiveId(long liveId) {
        LogUtils.debug("LivePlayerHelper.getInstance() setLiveId call with liveId = %s", liveId);
        this.liveId = liveId;
        // Example: setLiveId(1234) subscribes, and a later setLiveId(0) unsubscribes, after which
        // LivePromptEvent no longer reaches this object.
        if (liveId != 0) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public long getUserId() {
        // Reads the same field that getPauseTime returns.
        return pauseTime;
    }

    public void setUserId(long userId) {
        this.pauseTime = userId;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getOnlineCount() {
        // The online count is kept in the field named listeners, and setListeners writes it.
        return listeners;
    }

    public void setListeners(long listeners) {
        this.listeners = listeners;
    }

    /**
     * Returns totalListeners, which setTotalListeners writes.
     */
    public long getListenerCount() {
        return totalListeners;
    }

    public void setTotalListeners(long totalListeners) {
        this.totalListeners = totalListeners;
    }

    public void setMainPollingTimestamp(int mainPollingTimestamp) {
        this.mainPollingTimestamp = mainPollingTimestamp;
    }

    public void setAssistPollingTimestamp(int assistPollingTimestamp) {
        this.assistPollingTimestamp = assistPollingTimestamp;
    }

    public void setStartPlayTime(int startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setLiveRunning(boolean liveRunning) {
        this.liveRunning = liveRunning;
    }

    public void setPlayerReady(boolean playerReady) {
        this.playerReady = playerReady;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePromptEvent(LivePromptEvent event) {
        event.showPrompt(liveId);
    }

    public void reset() {
        LogUtils.debug("reset live data");
        // Only the fields below are cleared. radioId, liveUrl, the other timings, counts, flags
        // and poll values keep their previous values. liveId is assigned directly, bypassing
        // setLiveId, so the unsubscribe further down has to be done explicitly.
        this.startTime = 0;
        this.liveName = "";
        this.liveId = 0;
        this.pauseTime = 0;
        this.liveInfo = null;
        if (engine != null) {
            engine.reset();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public LiveInfo getLiveInfo() {
        return this.liveInfo;
    }

    public void unregisterEventBus() {
        // Unsubscribes without touching liveId, so the room id stays set while prompts stop. A
        // later non-zero setLiveId subscribes again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
