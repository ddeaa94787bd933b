package com.dorvinia.lizhifm.modelstat;

import com.dorvinia.lizhifm.itnet.services.coreservices.NetStatWatch;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The network-statistics watcher of the core service process (CoreService hands it to
 * NetContext.setNetStatWatch). Each watched event is written to the "NetWatch" log and counted per
 * event id; initParam() starts a new counting period.
 */
public class ModelStatWatchDog implements NetStatWatch {
    private static final String TAG = "NetWatch";

    private final Map<Integer, Integer> counts = new HashMap<>();
    private long periodStart = System.currentTimeMillis();

    /** Starts a new period: the counters are cleared. */
    public synchronized void initParam() {
        counts.clear();
        periodStart = System.currentTimeMillis();
        LzLogger.tag(TAG).i("watch period started at %d", periodStart);
    }

    @Override
    public synchronized void watch(int event, int value, String key, Object info) {
        Integer old = counts.get(event);
        counts.put(event, old == null ? 1 : old + 1);
        LzLogger.tag(TAG).i("event=%d value=%d key=%s info=%s", event, value, key, info);
    }

    /** How often event was watched since the last initParam() (or creation). */
    public synchronized int getCount(int event) {
        Integer n = counts.get(event);
        return n == null ? 0 : n;
    }

    public synchronized long getPeriodStart() {
        return periodStart;
    }
}
