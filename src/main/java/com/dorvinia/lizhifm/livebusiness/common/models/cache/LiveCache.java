/*
 * Process-wide singleton keeping three maps keyed by long: lives by live id, a user's current live
 * id by user id, and a performance id string by live id. Every method is synchronized on the
 * instance, which is the monitor LivePropertiesManager also locks to batch its edits.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import android.support.v4.util.LongSparseArray;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 直播间缓存：按 liveId 保存直播、用户当前直播与场次 id（performanceId）
 */
public class LiveCache {

    private static final LiveCache instance = new LiveCache();

    private final LongSparseArray<Live> lives = new LongSparseArray<>();
    private final LongSparseArray<Long> userLives = new LongSparseArray<>();
    private final LongSparseArray<String> performanceIds = new LongSparseArray<>();

    public static LiveCache getInstance() {
        return instance;
    }

    public synchronized Live getLive(long liveId) {
        return lives.get(liveId);
    }

    public synchronized void save(Live live) {
        if (live != null) {
            lives.put(live.id, live);
        }
    }

    /**
     * Merges the message into the cached live of the same id, or caches a new one.
     */
    public synchronized void save(LZModelsPtlbuf.live live) {
        if (live == null) {
            return;
        }
        // Merging into the existing object means anyone already holding that Live sees the new
        // values.
        Live cached = lives.get(live.getId());
        if (cached == null) {
            cached = new Live();
        }
        cached.copyWithProtoBufLive(live);
        lives.put(cached.id, cached);
    }

    public synchronized void removeLive(long liveId) {
        lives.remove(liveId);
    }

    /**
     * @return true when the live is cached and its state changed
     */
    public synchronized boolean updateState(long liveId, int state) {
        Live live = lives.get(liveId);
        // An unknown live or an unchanged state returns false and writes nothing; for example
        // state 1 to 1 gives false, 1 to 2 gives true.
        if (live == null || live.state == state) {
            return false;
        }
        live.state = state;
        return true;
    }

    public synchronized void updateLiveState(long liveId, int state, String pullStreamUrl) {
        // The boolean result is ignored, so the url below is applied even when the state did not
        // change.
        updateState(liveId, state);
        Live live = lives.get(liveId);
        // A null or empty url leaves the previous lowStreamFile in place.
        if (live != null && pullStreamUrl != null && pullStreamUrl.length() > 0) {
            live.lowStreamFile = pullStreamUrl;
        }
    }

    public synchronized void saveUserLive(long userId, LZModelsPtlbuf.live live) {
        // A message without an id is ignored, so any earlier mapping for this user stays.
        if (live != null && live.hasId()) {
            userLives.put(userId, live.getId());
        }
    }

    public synchronized long getUserLiveId(long userId) {
        // Returns 0 when no live is recorded for the user.
        return userLives.get(userId, 0L);
    }

    public synchronized void clearUserLive(long userId) {
        userLives.remove(userId);
    }

    public synchronized void savePerformanceId(long liveId, String performanceId) {
        performanceIds.put(liveId, performanceId);
    }

    /**
     * The performance id last saved for this live, sent back with its next main-data request.
     */
    public synchronized String getPublicInfo(long liveId) {
        // Returns null when no performance id was saved for this live.
        return performanceIds.get(liveId);
    }
}
