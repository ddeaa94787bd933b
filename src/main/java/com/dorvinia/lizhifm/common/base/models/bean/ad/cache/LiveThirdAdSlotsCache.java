/*
 * Keeps one process-wide map from exid to an ad-slot list, behind an eagerly created singleton.
 * Every method is synchronized on that one instance, so saves, reads and removals do not
 * interleave.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad.cache;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播首页各频道（exid）的第三方广告位，请求到后存入，刷新频道时清掉
 */
public class LiveThirdAdSlotsCache {

    private static final LiveThirdAdSlotsCache instance = new LiveThirdAdSlotsCache();

    private final Map<String, List<ThirdAdSlot>> slotsByExid = new HashMap<>();

    public static LiveThirdAdSlotsCache getInstance() {
        return instance;
    }

    public synchronized void saveThirdAdSlots(String exid, List<ThirdAdSlot> slots) {
        // Stores a copy, replacing any earlier list for the same exid; a null slots list throws.
        slotsByExid.put(exid, new ArrayList<>(slots));
    }

    /**
     * 该频道的广告位；没有时为 null
     */
    public synchronized List<ThirdAdSlot> getThiredAdSlots(String exid) {
        List<ThirdAdSlot> slots = slotsByExid.get(exid);
        // Returns a copy, so callers may change it without touching the cache.
        return slots == null ? null : new ArrayList<>(slots);
    }

    /**
     * 该频道里投放 adId 这条广告的广告位；没有时为 null
     */
    public synchronized ThirdAdSlot getThiredAdSlots(String exid, long adId) {
        List<ThirdAdSlot> slots = slotsByExid.get(exid);
        if (slots != null) {
            for (ThirdAdSlot slot : slots) {
                // Returns the stored slot object itself, and the first match wins. Null slots and
                // slots without thirdAd are skipped.
                if (slot != null && slot.thirdAd != null && slot.thirdAd.adId == adId) {
                    return slot;
                }
            }
        }
        return null;
    }

    public synchronized void cleanAdSlotByExid(String exid) {
        slotsByExid.remove(exid);
    }
}
