/*
 * Keeps one lazily created, process-wide running average of image fetch times: recordCost adds a
 * sample and getCostAvg reads the current mean, with the sample window sized by getPoolSize.
 */
package com.dorvinia.lizhifm.library.glide.loader;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

/**
 * 记录图片请求的平均耗时。
 */
public class FetchCostTracker {
    private static volatile FetchCostTracker instance;
    private long totalCost;
    private int times;
    private long costAvg;

    public static FetchCostTracker getInstance() {
        if (instance == null) {
            synchronized (FetchCostTracker.class) {
                if (instance == null) {
                    instance = new FetchCostTracker();
                }
            }
        }
        return instance;
    }

    public long getCostAvg() {
        LogUtils.debug("getCost costAvg=%s", costAvg);
        return costAvg;
    }

    public synchronized void recordCost(long costTime) {
        // 样本数超过上限时重新统计
        if (times > getPoolSize()) {
            // Reached only once the counter has passed the pool size; with a pool size of 3 the
            // counter reaches 4 first, so each window holds pool size plus one samples, and the
            // size is read again on every call.
            times = 0;
            totalCost = 0;
        }
        times++;
        totalCost += costTime;
        // Integer division truncates, e.g. 1001 ms over 2 samples gives 500.
        costAvg = totalCost / times;
        LogUtils.debug("setSpeedAndCost costAvg=%s,cost=%s,times=%s", costAvg, costTime, times);
    }

    public int getPoolSize() {
        int networkType = NetworkUtils.getNetworkType2();
        if (networkType == 1 || networkType == 2) {
            return 3;
        }
        return Math.max(3, Runtime.getRuntime().availableProcessors());
    }
}
