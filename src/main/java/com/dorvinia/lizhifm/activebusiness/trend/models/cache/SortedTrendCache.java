/*
 * Keeps a set of TrendShare records for each target id, ordered newest first, and saves the newest
 * and oldest createTime seen for that target through TrendTimePrefs. putTrends merges a batch into
 * the set and widens the saved time bounds. getTrends returns a snapshot list, and clear drops the
 * set and resets both bounds to 0. Every public method locks the singleton, so a set and its time
 * bounds change together. Cursor values are kept separately for each key.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.cache;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.common.base.utils.LongCache;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * <b>说明: </b> 按时间倒序排列的话题缓存
 */
public class SortedTrendCache {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SortedTrendCache instance;

    /**
     * 存放着话题数据
     */
    private LongCache<TreeSet<TrendShare>> sortedTrendsByKey;

    /**
     * 存放着游标数据
     */
    private LongCache<Long> cursorIds;

    public static SortedTrendCache getInstance() {
        if (instance == null) {
            synchronized (SortedTrendCache.class) {
                if (instance == null) {
                    instance = new SortedTrendCache();
                }
            }
        }
        return instance;
    }

    private SortedTrendCache() {
        sortedTrendsByKey = new LongCache<TreeSet<TrendShare>>();
        cursorIds = new LongCache<Long>();
    }

    public synchronized void putTrends(long targetId, List<TrendShare> trends) {
        TreeSet<TrendShare> trendSet = sortedTrendsByKey.get(targetId);
        if (trendSet == null) {
            trendSet = new TreeSet<TrendShare>(new DescendingTimeComparator());
        }
        // Registers a newly made set for this target; putting an existing set back changes
        // nothing.
        sortedTrendsByKey.put(targetId, trendSet);

        // A saved time of 0 means the bound is unset, so the loop takes the first trend's
        // createTime. For example, with both bounds at 0 and trends at 300 and 500, the max
        // becomes 500 and the min 300.
        long maxCreateTime = TrendTimePrefs.getForwardRefreshTime(targetId);
        long minCreateTime = TrendTimePrefs.getForwardLoadMoreTime(targetId);

        for (TrendShare trend : trends) {
            trendSet.add(trend);
            if (maxCreateTime == 0 || maxCreateTime < trend.createTime) {
                maxCreateTime = trend.createTime;
            }
            if (minCreateTime == 0 || minCreateTime > trend.createTime) {
                minCreateTime = trend.createTime;
            }
        }
        // Runs even for an empty batch, and then writes back the same bounds.
        TrendTimePrefs.setForwardRefreshTime(targetId, maxCreateTime);
        TrendTimePrefs.setForwardLoadMoreTime(targetId, minCreateTime);
    }

    public synchronized List<TrendShare> getTrends(long targetId) {
        // Copies the set, so callers can walk or change the list without holding the lock or
        // touching the cached set.
        return sortedTrendsByKey.get(targetId) != null ? new ArrayList<TrendShare>(sortedTrendsByKey.get(targetId)) : new ArrayList<TrendShare>(0);
    }

    public synchronized void clear(long targetId) {
        sortedTrendsByKey.remove(targetId);
        // With the bounds reset to 0, the next putTrends takes its bounds only from its own batch.
        TrendTimePrefs.setForwardRefreshTime(targetId, 0);
        TrendTimePrefs.setForwardLoadMoreTime(targetId, 0);
    }

    public synchronized void setCursor(long key, long cursor) {
        this.cursorIds.put(key, cursor);
    }

    /**
     * Raw Comparator, so each argument is cast to TrendShare.
     */
    class DescendingTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            TrendShare trend1 = (TrendShare) object1;
            TrendShare trend2 = (TrendShare) object2;
            // A later createTime sorts first: times 500 and 200 compare as -1, placing 500 ahead.
            // Equal times compare by content, so only the same forward sent again is one entry.
            if (trend1.createTime > trend2.createTime) {
                return -1;
            } else if (trend1.createTime == trend2.createTime) {
                return trend1.content.compareTo(trend2.content);
            } else {
                return 1;
            }

        }
    }
}
