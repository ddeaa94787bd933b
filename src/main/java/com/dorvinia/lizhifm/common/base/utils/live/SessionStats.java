/*
 * Holds session and page counters, timestamps, flag bits and lookup maps for connection and
 * package stats, shared through one lazily created instance. reset() starts a new session by
 * zeroing everything through clearAll() and then stamping the current time as both session start
 * and page start. resetPage() restarts only the page start time, the event index, the flag map and
 * the paused state. Connection stats, package stats and networkInfo are kept by both resets.
 */
package com.dorvinia.lizhifm.common.base.utils.live;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SessionStats {
    public long sessionStartTime;
    public int pageCount;
    public long totalDuration;
    public long lastEventTime;
    public long pageStartTime;
    public long pageEndTime;
    public int errorCount;
    public int retryCount;
    public int successCount;
    public int state;
    public int eventIndex;
    public int flags;


    private StringTriple lastInfo;
    public boolean paused = false;

    private ConcurrentMap<String, ConnectStat> connectStats;
    private ConcurrentMap<Long, PackageStat> packageStats;

    /**
     * Maps a route key to an int of OR-ed flag bits; reset(), resetPage() and clearAll() all clear
     * it.
     */
    private ConcurrentHashMap<String, Integer> counters = new ConcurrentHashMap<>();

    private NetworkStat networkInfo;

    /**
     * The holder class is loaded on the first call, so the instance is created then; the public
     * constructor still allows separate instances that do not share this state.
     */
    public static SessionStats instance() {
        return  InstanceHolder.INSTANCE;
    }

    public SessionStats() {
        connectStats = new ConcurrentHashMap<>();
        packageStats = new ConcurrentHashMap<>();
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null id throws NullPointerException here; an
     * unknown id returns null.
     */
    public ConnectStat getConnectStat(String id) {
        if (connectStats != null && connectStats.containsKey(id)) {
            return connectStats.get(id);
        }

        return null;
    }

    public void putConnectStat(String id, ConnectStat connectStat) {
        if (connectStats != null) {
            connectStats.put(id, connectStat);
        }
    }

    public PackageStat getPackageStat(long packageId) {
        if (packageStats != null && packageStats.containsKey(packageId)) {
            return packageStats.get(packageId);
        }

        return null;
    }

    public void putPackageStat(long packageId, PackageStat packageStat) {
        if (packageStats != null) {
            packageStats.put(packageId, packageStat);
        }
    }

    public NetworkStat getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(NetworkStat networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void reset() {
        clearAll();
        final long loginTime = System.currentTimeMillis();
        pageStartTime = loginTime;
        sessionStartTime = loginTime;
        lastEventTime = 0;
        paused = false;
        lastInfo = null;
        resetPageStart(loginTime);
    }

    private void resetPageStart(long loginTime) {
        pageStartTime = loginTime;
        eventIndex = 0;

        counters.clear();
    }

    public void resetPage() {
        pageStartTime = System.currentTimeMillis();
        eventIndex = 0;

        counters.clear();
        paused = false;
    }

    public void clearAll() {
        sessionStartTime = 0;
        pageCount = 0;
        totalDuration = 0L;
        lastEventTime = 0L;

        errorCount = 0;
        retryCount = 0;
        successCount = 0;
        // state is set to 1, not 0, after a clear.
        state = 1;

        pageStartTime = 0L;
        pageEndTime = 0L;

        eventIndex = 0;

        counters.clear();
    }

    /**
     * Merges bits with OR: addFlag(k, 1) followed by addFlag(k, 4) stores 5.
     */
    public void addFlag(String routeKey, int flag) {
        if (counters.containsKey(routeKey)) {
            int oldFlag = counters.get(routeKey);
            oldFlag = oldFlag | flag;

            counters.put(routeKey, oldFlag);
        } else {
            counters.put(routeKey, flag);
        }
    }

    /**
     * True only when every bit of flag is set: with 5 stored, hasFlag(k, 4) is true and hasFlag(k,
     * 6) is false; a missing key gives false, and flag 0 gives true for any key that is present.
     */
    public boolean hasFlag(String routeKey, int flag) {
        if (counters.containsKey(routeKey)) {
            int oldFlag = counters.get(routeKey);
            return ((oldFlag & flag) == flag);
        }
        return false;
    }

    public void setLastInfo(StringTriple lastInfo) {
        this.lastInfo = lastInfo;
    }


    public StringTriple getLastInfo() {
        return lastInfo;
    }

    private static class InstanceHolder {
        private static SessionStats INSTANCE = new SessionStats();
    }


}
