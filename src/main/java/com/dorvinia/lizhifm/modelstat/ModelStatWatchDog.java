package com.dorvinia.lizhifm.modelstat;

import com.dorvinia.lizhifm.common.base.models.bean.RecordContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetStatWatch;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network-statistics watcher of the core service process (CoreService hands it to
 * NetContext.setNetStatWatch). Each watched event is written to the "NetWatch" log and counted per
 * event id; initParam() starts a new counting period. Recording interruptions (10601, a
 * RecordContext) are also kept as netWatch records until NetWatchDogScene takes them for its report.
 */
public class ModelStatWatchDog implements NetStatWatch {
    private static final String TAG = "NetWatch";

    private final Map<Integer, Integer> counts = new HashMap<>();
    private long periodStart = System.currentTimeMillis();
    private List<LZModelsPtlbuf.netWatch> records = new ArrayList<>();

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
        if (info instanceof RecordContext) {
            RecordContext record = (RecordContext) info;
            records.add(LZModelsPtlbuf.netWatch.newBuilder().setActionID(event).setTime(record.time)
                    .setInterruptCount(record.interruptCount).setMaterial(String.valueOf(record.material)).build());
        }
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

    /** The records kept since the last call; the watchdog starts a new list. */
    public synchronized List<LZModelsPtlbuf.netWatch> takeRecords() {
        List<LZModelsPtlbuf.netWatch> taken = records;
        records = new ArrayList<>();
        return taken;
    }
}
