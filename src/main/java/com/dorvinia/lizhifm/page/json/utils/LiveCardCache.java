/*
 * Caches live cards in memory by id, along with per-tab lists of the card ids added to each tab
 * and a refresh time for each tab. Cards are added from protocol messages and later updated in
 * place from property lists. Clearing a tab drops only its id list, so its cards can still be
 * found by id. The card methods synchronize on the singleton; the refresh-time methods do not.
 */
package com.dorvinia.lizhifm.page.json.utils;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCardCache {

    public static final String KEY_LIVE_CARD_LIST_REFRESH_TIME = "live_card_list_refresh_time";

    private static volatile LiveCardCache mInstance;
    private Map<String, Integer> mLiveCardListRefreshTimeMap;
    /**
     * Keyed by the decimal string of pageId + tabType, so page 10 with tab 2 uses "12"; each list
     * keeps insertion order and holds no duplicate ids.
     */
    private Map<String, List<Long>> mTabMap = new HashMap<>();
    /**
     * A card added again under any tab replaces the earlier card with the same id.
     */
    private HashMap<Long, LiveCard> mLiveCardMap = new HashMap<>();

    private LiveCardCache() {
    }

    public static LiveCardCache getInstance() {
        if (mInstance == null) {
            synchronized (LiveCardCache.class) {
                if (mInstance == null) {
                    mInstance = new LiveCardCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Converts the protocol card to a LiveCard, records its id under the tab and stores the card;
     * a null card is ignored.
     */
    public synchronized void addLiveCard(int pageId, int tabType, LZModelsPtlbuf.liveCard pLiveCard) {
        if (pLiveCard != null) {
            LiveCard liveCard = new LiveCard(pLiveCard);
            LogUtils.debug("addLiveCard liveCard=%s,image=%s", liveCard.name, liveCard.image);

            if (mTabMap.containsKey(String.valueOf(pageId+tabType))) {
                List<Long> cardList = mTabMap.get(String.valueOf(pageId+tabType));
                if (!cardList.contains(liveCard.id)){
                    cardList.add(liveCard.id);
                }
            } else {
                List<Long> cardList = new ArrayList<>();
                cardList.add(liveCard.id);
                mTabMap.put(String.valueOf(pageId + tabType), cardList);
            }

            mLiveCardMap.put(liveCard.id, liveCard);
        }
    }

    public synchronized LiveCard getLiveCard(long liveId) {
        if (mLiveCardMap.containsKey(liveId)) {
            return mLiveCardMap.get(liveId);
        } else {
            return null;
        }
    }

    public synchronized void clear(int pageId, int tabType) {
        LogUtils.debug("clear pageId=%s,tabType=%s",pageId,tabType);
        if (mTabMap != null) {
            if (mTabMap.containsKey(String.valueOf(pageId+tabType))) {
                mTabMap.remove(String.valueOf(pageId+tabType));
            }
        }
    }

    public synchronized void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> liveProperties) {
        for (LZModelsPtlbuf.liveProperty property : liveProperties) {
            updateLiveProperty(property);
        }
    }

    /**
     * Runs under the lock held by updateLiveProperties. Properties whose ids are not cached are
     * skipped, and a cached card object is changed in place.
     */
    private void updateLiveProperty(LZModelsPtlbuf.liveProperty property) {
        LiveCard liveCard = getLiveCard(property.getId());
        if (liveCard != null) {
            liveCard.totalListeners = property.getTotalListeners();
            liveCard.state = property.getState();
            liveCard.name = property.getName();
            liveCard.startTime = property.getStartTime();
            liveCard.endTime = property.getEndTime();

            mLiveCardMap.remove(liveCard);
            LogUtils.debug("updateLiveProperty id=%s,totalListeners=%s,name=%s",liveCard.id,property.getTotalListeners(), property.getName());
            mLiveCardMap.put(liveCard.id, liveCard);
        }
    }


    /**
     * 设置LiveCardList刷新时间
     */
    public void setLiveCardListRefreshTime(String tabId, int refreshTime) {
        // The map is created on first write.
        if (mLiveCardListRefreshTimeMap == null) {
            mLiveCardListRefreshTimeMap = new HashMap<>();
        }
        mLiveCardListRefreshTimeMap.put(tabId, refreshTime);
    }

    /**
     * 返回LiveCardList刷新时间
     */
    public int getLiveCardListRefreshTime(String tabId) {
        // An unknown tab, or any lookup before the first write, returns 0, the same as an explicit
        // 0.
        if (mLiveCardListRefreshTimeMap != null && mLiveCardListRefreshTimeMap.containsKey(tabId)) {
            return mLiveCardListRefreshTimeMap.get(tabId);
        }
        return 0;
    }
}
