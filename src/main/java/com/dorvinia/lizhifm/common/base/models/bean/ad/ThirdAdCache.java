/*
 * A process-wide cache of third-party ad objects keyed by ad id, with two index maps that list ids
 * per page type and per ad source. addThirdAd stores an ad and indexes it by type.
 * removeAllThirdAd and cleanThirdAdByExid evict the cached ads listed under a type or a source.
 * The maps are plain HashMaps that are shared through the singleton.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdAdCache {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile ThirdAdCache mInstance;
    private Map<Long, ThirdAd> mMap = new HashMap<>();
    private Map<Integer, List<Long>> mTypeMap = new HashMap<>();      //存放各页面type下的广告id，可根据页面type来移除
    private Map<String, List<Long>> mExidMap = new HashMap<>();       //按广告来源存放广告id，可按来源移除

    public static ThirdAdCache getInstance() {
        if (mInstance == null) {
            synchronized (ThirdAdCache.class) {
                if (mInstance == null) {
                    mInstance = new ThirdAdCache();
                }
            }
        }

        return mInstance;
    }

    /**
     * Replaces or inserts the ad under its id without checking the id and without adding it to any
     * index.
     */
    public void updateThirdAd(final ThirdAd thirdAd) {
        if (thirdAd == null) {
            return;
        }

        mMap.put(thirdAd.adId, thirdAd);
    }

    /**
     * Skips a null ad or an id of 0 or less. The contains check keeps one id from being listed
     * twice under the same type.
     */
    public void addThirdAd(final int type, final ThirdAd thirdAd) {
        if (thirdAd == null || thirdAd.adId <= 0) {
            return;
        }

        mMap.put(thirdAd.adId, thirdAd);
        List<Long> typeList = mTypeMap.get(type);
        if (typeList == null) {
            typeList = new ArrayList<>();
        }

        if (!typeList.contains(thirdAd.adId)) {
            typeList.add(thirdAd.adId);
        }

        mTypeMap.put(type, typeList);

        LogUtils.debug("reportExposed addThirdAd thirdAd.id=%s", thirdAd.adId);
    }

    public void removeThirdAd(final long adId) {
        mMap.remove(adId);
    }

    /**
     * Evicts the cached ads listed under the type, but the type list itself is kept. Calling it
     * again repeats the removals, which have no further effect.
     */
    public void removeAllThirdAd(final int type) {
        List<Long> typeList = mTypeMap.get(type);
        if (typeList == null) {
            return;
        }

        for (long adId : typeList) {
            removeThirdAd(adId);
        }
    }

    /**
     * Returns null for an id of 0 or less and for any id that is not cached.
     */
    public ThirdAd getThirdAd(final long adId) {
        if (adId <= 0) {
            return null;
        }

        LogUtils.debug("reportExposed getThirdAd adId=%s,ThirdAd=%s", adId, mMap.get(adId));

        return mMap.get(adId);
    }

    /**
     * 按广告来源缓存广告id
     *
     * @param exid    广告来源
     * @param adIdNew 广告id
     */
    public void addThirdAdByExid(final String exid, Long adIdNew) {
        // Unlike addThirdAd, this does not validate the id, and it only records the id without
        // caching the ad.
        List<Long> list = mExidMap.get(exid);

        if (list == null) {
            list = new ArrayList<>();
        }

        if (list != null && !list.contains(adIdNew)) {
            list.add(adIdNew);
        }
        mExidMap.put(exid, list);
    }

    /**
     * 按广告来源，移除广告的缓存
     *
     * @param exid 广告来源
     */
    public void cleanThirdAdByExid(final String exid) {
        // For an unknown source, an empty list is stored under that key. Otherwise, every listed
        // ad is evicted and the source's list is emptied so later calls find nothing to remove.
        List<Long> adIds = mExidMap.get(exid);

        if (adIds == null) {
            adIds = new ArrayList<>();
        }

        for (long adId : adIds) {
            removeThirdAd(adId);
        }

        adIds.clear();
        mExidMap.put(exid, adIds);
    }

}
