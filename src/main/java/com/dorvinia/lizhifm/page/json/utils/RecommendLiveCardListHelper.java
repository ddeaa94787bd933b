/*
 * Holds shared state for the recommend live-card list: one listener told on resume or tab
 * selection, and the last refresh time for each pair of embedded page id and tab layout count.
 * Item helpers count entries by type and derive each item's id from its live id, page id or ad id.
 * A refresh check passes at once when the embedded page is not showing and otherwise waits
 * REFRESH_DURATION_TIME seconds from the time recorded with setLastRefreshTime.
 */
package com.dorvinia.lizhifm.page.json.utils;

import android.support.v7.widget.GridLayoutManager;

import com.dorvinia.lizhifm.common.base.models.bean.ad.AdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.views.recommend.EmbeddedPageItem;
import com.dorvinia.lizhifm.views.recommend.TabLayoutItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Item;

public class RecommendLiveCardListHelper {
    private static volatile RecommendLiveCardListHelper mInstance;
    public static final int SPAN_COUNT = 2;
    /**
     * Minimum gap in seconds between refreshes; checkDuration compares it with seconds since the
     * epoch.
     */
    public static final int REFRESH_DURATION_TIME = 300;
    public static final String TAG = "LiveCardListHelper";
    private LiveCardListListner mLiveCardListListner;
    private boolean isShowModel = true;

    /**
     * Keyed by the page id and tab count written one after the other as decimal text; values are
     * seconds since the epoch.
     */
    private Map<String, Integer> refreshTimeMap = new HashMap<>();

    public static RecommendLiveCardListHelper getInstance() {
        if (mInstance == null) {
            synchronized (RecommendLiveCardListHelper.class) {
                if (mInstance == null) {
                    mInstance = new RecommendLiveCardListHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setLiveCardListListner(LiveCardListListner liveCardListListner) {
        this.mLiveCardListListner = liveCardListListner;
    }

    public void onResumeOrTabSelected() {
        if (mLiveCardListListner != null) {
            mLiveCardListListner.onResumeOrTabSelected();
        }
    }

    public interface LiveCardListListner {
        //在resume和切到Tab的时候调用本接口
        void onResumeOrTabSelected();
    }

    /**
     * Without an embedded page, position 0 being first visible is enough; with one, position 1
     * must also be visible.
     */
    public boolean isFirstItemVisible(GridLayoutManager layoutManager, EmbeddedPageItem embeddedPageItem) {
        if (layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (embeddedPageItem == null) {
                return firstVisiblePosition == 0;
            } else {
                return (firstVisiblePosition == 0) && (lastVisiblePosition >= 1);
            }
        }
        return false;
    }

    /**
     * Only the first item is checked; 0 means the list does not start with an embedded page.
     */
    public int getEmbeddedPageId(List<Item> items) {
        if (items != null && items.size() > 0) {
            Item item = items.get(0);
            if (item instanceof EmbeddedPageItem) {
                return ((EmbeddedPageItem) item).pageId;
            }
        }
        return 0;
    }

    public int getEmbeddedPageItemCount(List<Item> items) {
        int count = 0;
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item instanceof EmbeddedPageItem) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getTabLayoutItemCount(List<Item> items) {
        int count = 0;
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item instanceof TabLayoutItem) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getAdSlotItemCount(List<Item> items) {
        int count = 0;
        if (items != null) {
            for (Item item : items) {
                if (item instanceof AdSlot) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns 0 for null, unhandled types, or a card whose live id or ad id is not positive; card
     * types 0 and 7 use the live id, types 5 and 3 use the ad id.
     */
    public long getItemId(Item item) {
        long itemId = 0;
        if (item != null) {
            if (item instanceof EmbeddedPageItem) {
                itemId = ((EmbeddedPageItem) item).pageId;
            } else if (item instanceof LiveMediaCard) {
                LiveMediaCard mediaCard = (LiveMediaCard) item;
                if (mediaCard.type == 0 || mediaCard.type == 7) {
                    if (mediaCard.liveId > 0) {
                        itemId = mediaCard.liveId;
                    }
                } else if (mediaCard.type == 5 || mediaCard.type == 3) {
                    if (mediaCard.ad != null && mediaCard.ad.id > 0) {
                        itemId = mediaCard.ad.id;
                    }
                }
            } else if (item instanceof AdSlot) {
                AdSlot slotItem = (AdSlot) item;
                if (slotItem.ad != null && slotItem.ad.id > 0) {
                    itemId = slotItem.ad.id;
                }
            }
        }
        return itemId;
    }

    public boolean checkNeedRefresh(int embeddedPageId, int tabLayoutItemCount, boolean isEmbededPageShowing) {
        if (isEmbededPageShowing) {
            boolean isall = checkDuration(embeddedPageId, tabLayoutItemCount);
            return isall;
        } else {
            return true;
        }
    }

    public boolean checkDuration(int embeddedPageId, int tabLayoutItemCount) {
        // With no stored time the last refresh counts as 0, so the first check always passes. With
        // now at 1000 and a stored 800, the duration is 200, below 300, so no refresh.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(embeddedPageId).append(tabLayoutItemCount);
        int lastRefreshTime = refreshTimeMap.containsKey(stringBuilder.toString()) ? refreshTimeMap.get(stringBuilder.toString()) : 0;
        int duration = currentTime - lastRefreshTime;
        LogUtils.debug("LiveCardListHelper checkDuration duration=%s", duration);
        return duration >= REFRESH_DURATION_TIME;
    }

    public void setLastRefreshTime(int embeddedPageId, int tabLayoutItemCount, int lastRefreshTime) {
        LogUtils.debug("LiveCardListHelper setLastRefreshTime pageId=%s,tabLayout=%s,lastRefreshTime=%s", embeddedPageId, tabLayoutItemCount, lastRefreshTime);
        // Callers must pass seconds since the epoch; this key matches the one checkDuration
        // builds.
        refreshTimeMap.put("" + embeddedPageId + tabLayoutItemCount, lastRefreshTime);
    }

    public void clearRefreshTimeMap() {
        if (refreshTimeMap != null) {
            refreshTimeMap.clear();
        }
    }
}
