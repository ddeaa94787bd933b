/*
 * Holds the current live room's details and per-live status codes in one process-wide instance,
 * and drives a single in-room polling presenter built from those details. setLiveInfo and
 * setPollInterval must come before startMiniPolling, because the presenter is built from the
 * stored fields at that moment. onLiveOffline checks the statuses recorded through putLiveStatus
 * to decide whether to send one more main-data request.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveMainDataScene;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.RecommendLiveListPresenter;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class LiveDataManager {

    public static LiveDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Room details copied into each new polling presenter; setLiveInfo writes them, and because
     * they are public, callers may also set them directly.
     */
    public long liveId;
    public long userId;
    public long liveDuration;
    public String liveTitle;

    private LiveDataPresenter miniPoller;
    private RecommendLiveListPresenter liveDataPresenter;
    private long pollInterval;
    private boolean pollingEnabled;
    private long currentLiveId;
    /**
     * Last status per live id; onLiveOffline does nothing for a missing entry or a 0 status, and
     * removes the entry once it acts.
     */
    private Map<Long, Integer> liveStatusMap = new HashMap<>();

    private static class InstanceHolder {
        private static LiveDataManager INSTANCE = new LiveDataManager();
    }

    public void setLiveInfo(long liveId, long userId, String liveTitle, long liveDuration) {
        this.liveId = liveId;
        this.userId = userId;
        this.liveTitle = liveTitle;
        this.liveDuration = liveDuration;
    }

    /**
     * 启动直播中数据轮询
     */
    public void startMiniPolling(long liveId) {
        LogUtils.debug("LiveDataManager startLiveDataMiniPolling： %d", liveId);
        // Only one poller exists at a time: the previous one is destroyed before it is replaced,
        // so repeated calls don't stack polling jobs.
        if (miniPoller != null) {
            miniPoller.onDestroy();
        }
        // The presenter is built from the stored liveId, while setMainTaskParam gets the liveId
        // argument, so the two differ if setLiveInfo was not called for this room.
        miniPoller = new LiveDataPresenter(System.currentTimeMillis(), this.liveId, this.userId, 0, this.liveTitle, this.liveDuration);
        miniPoller.setMainTaskParam(false, liveId);
        miniPoller.startMainPolling();
        // Uses whatever setPollInterval last stored, which is 0 if it was never set.
        miniPoller.startPlayTimeJob(pollInterval);
    }

    /**
     * 停止直播中数据轮询
     */
    public void stopMiniPolling() {
        LogUtils.debug("LiveDataManager stopLiveDataMiniPolling");
        if (miniPoller != null) {
            miniPoller.onDestroy();
            miniPoller = null;
        }
    }

    public void putLiveStatus(long liveId, Integer status) {
        liveStatusMap.put(liveId, status);
    }

    public void onLiveOffline(final long offLiveId) {
        LogUtils.debug("LiveDataManager liveDataOffLive offline liveId = %s", offLiveId);
        // Worked case: after putLiveStatus(5, 1), onLiveOffline(5) removes the entry and sends one
        // request; a second onLiveOffline(5) finds no entry and does nothing. Ids of 0 or below
        // are ignored.
        if (liveStatusMap.containsKey(offLiveId) && offLiveId > 0 && (liveStatusMap.get(offLiveId) != 0)) {
            liveStatusMap.remove(offLiveId);
            ThreadExecutor.MAIN.execute(new Runnable() {
                @Override
                public void run() {
                    // 重新请求一次
                    LiveMainDataScene scene = new LiveMainDataScene(offLiveId, LiveCache.getInstance().getPublicInfo(offLiveId), 0L, 0, 8);
                    NetworkState.getNetCore().send(scene);
                }
            });
        }
    }


    public void setPollingEnabled(boolean pollingEnabled) {
        this.pollingEnabled = pollingEnabled;
    }


    public void setPollInterval(long pollInterval) {
        this.pollInterval = pollInterval;
    }

    public RecommendLiveListPresenter getLiveDataPresenter() {
        return liveDataPresenter;
    }

    public void setLiveDataPresenter(RecommendLiveListPresenter liveDataPresenter) {
        this.liveDataPresenter = liveDataPresenter;
    }


    public long getCurrentLiveId() {
        return currentLiveId;
    }

    public void setCurrentLiveId(long currentLiveId) {
        this.currentLiveId = currentLiveId;
    }


}
