/*
 * Stores each TrendComment once, by id, in trendsById. For each key it also keeps ordered id lists
 * of main and sub comments that point into that store. putMainTrends also widens the newest and
 * oldest comment createTime bounds in TrendTimePrefs. The getters rebuild lists by looking up each
 * id and skip ids whose record is gone. Every public method locks the singleton.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.cache;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.common.base.utils.LongCache;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>说明:</b>小心情的数据Cache。
 */
public class TrendCache {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TrendCache instance;

    /**
     * Ids are appended in arrival order and never de-duplicated, so an id put twice appears twice
     * in getMainTrends.
     */
    private LongCache<List<Long>> mainTrendIds;
    private LongCache<List<Long>> subTrendIds;
    /**
     * Shared by the main and sub lists, so putting the same id again replaces the record for every
     * list that holds it.
     */
    private LongCache<TrendComment> trendsById;
    private LongCache<Long> anchorIds;

    public static TrendCache getInstance() {
        if (instance == null) {
            synchronized (TrendCache.class) {
                if (instance == null) {
                    instance = new TrendCache();
                }
            }
        }
        return instance;
    }

    private TrendCache() {
        this.mainTrendIds = new LongCache<List<Long>>();
        this.subTrendIds = new LongCache<List<Long>>();
        this.trendsById = new LongCache<TrendComment>();
        this.anchorIds = new LongCache<Long>();
    }

    public synchronized void putMainTrends(long key, List<TrendComment> trends, long anchor) {
        List<Long> ids = this.mainTrendIds.get(key);
        if (ids == null) {
            ids = new ArrayList<Long>();
        }
        mainTrendIds.put(key, ids);

        // A bound of 0 means it is unset. For example, with min 0 and comments at 120 and 80, min
        // becomes 80 and max becomes 120.
        long maxCreateTime = TrendTimePrefs.getCommentRefreshTime(key);
        long minCreateTime = TrendTimePrefs.getCommentLoadMoreTime(key);

        for (TrendComment trend : trends) {
            trendsById.put(trend.id, trend);
            ids.add(trend.id);
            if (maxCreateTime == 0 || maxCreateTime < trend.createTime) {
                maxCreateTime = trend.createTime;
            }

            if (minCreateTime == 0 || minCreateTime > trend.createTime) {
                minCreateTime = trend.createTime;
            }
        }

        TrendTimePrefs.setCommentRefreshTime(key, maxCreateTime);
        TrendTimePrefs.setCommentLoadMoreTime(key, minCreateTime);
    }

    public synchronized void putSubTrends(long key, List<TrendComment> trends) {
        List<Long> ids = subTrendIds.get(key);
        if (ids == null) {
            // Unlike putMainTrends, no createTime bounds are tracked for sub trends.
            ids = new ArrayList<Long>(10);
        }
        subTrendIds.put(key, ids);
        for (TrendComment trend : trends) {
            trendsById.put(trend.id, trend);
            ids.add(trend.id);
        }
    }

    public synchronized List<TrendComment> getMainTrends(long key) {
        List<Long> ids = mainTrendIds.get(key);
        List<TrendComment> trends = new ArrayList<TrendComment>();
        if (ids != null && ids.size() > 0) {
            for (long id : ids) {
                TrendComment trend = trendsById.get(id);
                // An id can outlive its record, for instance after removeTrend or a clear under
                // another key, so missing records are skipped.
                if (trend != null) {
                    trends.add(trend);
                }
            }
        }
        return trends;
    }

    public synchronized List<TrendComment> getSubTrends(long key) {
        List<Long> ids = subTrendIds.get(key);
        List<TrendComment> trends = new ArrayList<TrendComment>();
        if (ids != null && ids.size() > 0) {
            for (long id : ids) {
                TrendComment trend = trendsById.get(id);
                // removeTrend drops the record but only edits main lists, so sub lists can still
                // hold ids whose record is gone.
                if (trend != null) {
                    trends.add(trend);
                }
            }
        }
        return trends;
    }

    public synchronized void setAnchor(long key, long anchor) {
        this.anchorIds.put(key, anchor);
    }

    public synchronized TrendComment getTrend(long id) {
        return this.trendsById.get(id);
    }

    public synchronized void clear(long key) {
        // Only records listed in this key's main list leave trendsById; records reached only
        // through its sub list stay stored.
        List<Long> ids = mainTrendIds.get(key);
        if (ids != null) {
            for (long id : ids) {
                trendsById.remove(id);
            }
        }
        mainTrendIds.remove(key);
        subTrendIds.remove(key);
        TrendTimePrefs.setCommentRefreshTime(key, 0);
        TrendTimePrefs.setCommentLoadMoreTime(key, 0);
        anchorIds.remove(key);
    }

    public synchronized void removeTrend(long key, long id) {
        List<Long> ids = mainTrendIds.get(key);
        // The record is dropped even when the key has no main list.
        trendsById.remove(id);
        if (ids != null) {
            // Long.valueOf selects List.remove(Object); a primitive long would widen to no index
            // overload and fail to match remove(int), so boxing keeps this removing by value.
            ids.remove(Long.valueOf(id));
        }
    }

}
