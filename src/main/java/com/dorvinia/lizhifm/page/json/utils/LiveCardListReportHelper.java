/*
 * Reports exposure of items in a recommendation grid (live cards, ad cards and third-party ad
 * slots) as the list scrolls. One shared instance keeps, for each exid, the set of live ids
 * already reported, so a live card is reported once until clearData resets that exid.
 * reportItemDatas runs on the IO executor, maps visible adapter positions to list indexes by
 * subtracting headerSize, and hands each item to reportItemData. Ad items then go through the
 * exposure methods, which may send report scenes or post a new third-party ad request to the main
 * thread.
 */
package com.dorvinia.lizhifm.page.json.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Base64;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.views.recommend.EmbeddedPageItem;
import com.dorvinia.lizhifm.views.recommend.TabLayoutItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import me.drakeet.multitype.Item;

import org.json.JSONException;

@NBSInstrumented
public class LiveCardListReportHelper {
    public static final String TAG = "LiveCardListReportHelper";
    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile LiveCardListReportHelper mInstance;

    /**
     * Maps exid to the live ids already reported for it; guarded by this instance's lock, which
     * reportItemData also takes around its check-and-add.
     */
    private Map<String, HashSet<Long>> mReportedSet = new HashMap<>();
    /**
     * Count of adapter positions ahead of the first entry of the items list; subtracted from
     * layout positions to get list indexes and added back to find views.
     */
    private int headerSize = 0;

    public static LiveCardListReportHelper getInstance() {
        if (mInstance == null) {
            synchronized (LiveCardListReportHelper.class) {
                if (mInstance == null) {
                    mInstance = new LiveCardListReportHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates an empty set for an unseen exid, so the result is never null and later adds for that
     * exid land in the stored set.
     */
    public synchronized Set<Long> getReportedSet(String exid) {
        if (mReportedSet == null) {
            mReportedSet = new HashMap<>();
        }
        if (!mReportedSet.containsKey(exid)) {
            mReportedSet.put(exid, new HashSet<Long>());
        }
        return mReportedSet.get(exid);
    }

    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    /**
     * Empties the set for exid so its live cards can be reported again; an unknown exid is
     * ignored.
     */
    public synchronized void clearData(String exid) {
        if (mReportedSet != null) {
            Set reportedSet = mReportedSet.get(exid);
            if (reportedSet != null) {
                reportedSet.clear();
            }
        }
    }

    /**
     * Counts the leading EmbeddedPageItem and TabLayoutItem entries and stops at the first other
     * item. For [EmbeddedPage, TabLayout, card, card] it returns 2, and a card at index 3 then
     * gets report position 1.
     */
    private int caculateLiveCardPostion(List<Item> items) {
        int i = 0;
        for (Item item : items) {
            if (item instanceof EmbeddedPageItem) {
                i ++;
            } else if (item instanceof TabLayoutItem) {
                i ++;
            } else {
                break;
            }
        }
        return i;
    }

    public void reportItemDatas(final Context context, final GridLayoutManager layoutManager, final List<Item> items,
                                final String name, final boolean sendExposeScene, final String exid) {
        // Works off the calling thread, so layout positions are read when the task runs, not when
        // it was posted.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null) {
                    try {
                        int cardCurrentPostion = caculateLiveCardPostion(items);
                        int firstPosition = layoutManager.findFirstVisibleItemPosition() - headerSize;
                        int lastPosition = layoutManager.findLastVisibleItemPosition() - headerSize;
                        // Negative positions clamp to 0, and a last position not past the first
                        // becomes 0. With headerSize 1, visible positions 3..6 give indexes 2..5;
                        // if both end up 0 the guard below skips the pass.
                        firstPosition = firstPosition > 0 ? firstPosition : 0;
                        lastPosition = (lastPosition > firstPosition) ? lastPosition : 0;
                        LogUtils.debug("reportItemData firstPosition=%s,lastPosition=%s", firstPosition, lastPosition);
                        if (firstPosition > 0 || lastPosition > 0) {
                            // The size check keeps a visible position past the end of items from
                            // throwing.
                            for (int i = firstPosition; i <= lastPosition && i < items.size(); i++) {
                                Item item = items.get(i);
                                if ((item instanceof EmbeddedPageItem) || (item instanceof TabLayoutItem)) {
                                    reportItemData(context, layoutManager, item, name, sendExposeScene, i, exid);
                                } else {
                                    if (item instanceof LiveMediaCard) {
                                        ((LiveMediaCard)item).reportPostion = i - cardCurrentPostion;
                                        reportItemData(context, layoutManager, item, name, sendExposeScene, i, exid);
                                    } else if (item instanceof ThirdAdSlot) {
                                        ((ThirdAdSlot)item).reportPostion = i - cardCurrentPostion;
                                        reportItemData(context, layoutManager, item, name, sendExposeScene, i, exid);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during the pass ends the whole pass; items not yet reached
                        // are not reported this time.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dispatches on item type; the view lookup adds headerSize back to get the adapter position.
     * Every exception here is swallowed, so one bad item does not stop its caller's loop.
     */
    public void reportItemData(Context context, GridLayoutManager layoutManager, Item item,
                               String name, boolean sendExposeScene, int i, String exid) {
        if (item == null || layoutManager == null) return;
        try {
            View view = layoutManager.findViewByPosition(headerSize + i);
            if (item instanceof EmbeddedPageItem) {
                LogUtils.debug("reportItemData EmbeddedPage i=%s", i);
            } else if (item instanceof TabLayoutItem) {
                LogUtils.debug("reportItemData TabLayout i=%s", i);
            } else if (item instanceof LiveMediaCard) {
                LiveMediaCard card = (LiveMediaCard) item;
                LogUtils.debug("reportItemData report live card i=%s, name :%s", i, ((LiveMediaCard)item).badgeText);
                String reportData = "";
                if (card.reportData != null) {
                    // The card's report payload travels as Base64 text; it stays empty when the
                    // card has none.
                    reportData = new String(Base64.encode(card.reportData.toByteArray(), Base64.DEFAULT));
                }
                // Types 0 and 7 are live cards: reported once per liveId per exid, and only while
                // the view is visible.
                if (card.type == 0 || card.type == 7) {
                    if (card.live != null && card.liveId > 0) {
                        long liveId = card.liveId;
                        // Locks the shared instance so the contains check and the add happen
                        // together and two passes cannot both report the same live id.
                        synchronized (LiveCardListReportHelper.getInstance()) {
                        if (DensityUtils2.isViewVisible(view) && !LiveCardListReportHelper.getInstance().getReportedSet(exid).contains(liveId)) {
                            // A negative reportPostion falls back to the raw list index.
                            StatsReporter.reportPositionEvent(context, "EVENT_FINDER_LIVE_EXPOSURE", card.reportPostion < 0 ? i : card.reportPostion, name, card.type, card.liveId, reportData);
                            LiveCardListReportHelper.getInstance().getReportedSet(exid).add(liveId);
                        }
                        }
                    }
                } else if (card.type == 5 || card.type == 3) {
                    if (card.ad != null && card.ad.id > 0 && DensityUtils2.isViewVisible(view)) {
                        StatsReporter.reportPositionEvent(context, "EVENT_FINDER_LIVE_EXPOSURE", i, name, card.type, ((LiveMediaCard) item).ad.id, reportData);
                        reportExposedByMediaCard(i, sendExposeScene, ((LiveMediaCard)item).ad, view, card.type);
                    }
                }
            }  else if (item instanceof ThirdAdSlot) {
                ThirdAdSlot adSlot = (ThirdAdSlot) item;
                LogUtils.debug("hoopa thirdAd reportItemData AdSlot adid=%s，type=%s,i=%s", (adSlot != null && adSlot.thirdAd != null) ? adSlot.thirdAd.adId : 0, adSlot.type, i);
                // Third-party slots use their report position when it is set, otherwise the list
                // index.
                reportExposed(((ThirdAdSlot)item).reportPostion < 0 ? i : ((ThirdAdSlot)item).reportPostion, sendExposeScene, ((ThirdAdSlot) item).thirdAd, view, adSlot.type, exid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only acts when the ad's action JSON parses; a blank or invalid action skips every step
     * below, including the new request. With a cached, vertically exposed, unexpired ad that still
     * needs exposure and no scene requested, the expose count goes up and report scenes go out;
     * otherwise only the action's appearance is counted.
     */
    private void reportExposed(int i, boolean sendExposeScene, ThirdAd ad, View view, int type, String exid) {
        if (ad != null) {
            Action action = null;
            try {
                if (!StringUtils2.isBlankOrNull(ad.action)) {
                    action = Action.parseJson(NBSJSONObjectInstrumentation.init(ad.action), null);
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            LogUtils.debug(" reportExposed sendScene=%s,action=%s", sendExposeScene, action);
            List<ThirdAdRequester> thirdAdRequesters = null;
            boolean needRefreshAfterExpose = false;
            boolean isTimeout = false;
            if (action != null) {
                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(ad.adId);
                thirdAdRequesters = ThirdAd.getThirdAdRequesterFromMediaAd(exid, ad.adId);
                if (thirdAd != null) {
                    isTimeout = thirdAd.isTimeout();
                    needRefreshAfterExpose = thirdAd.needRefreshAfterExpose();
                }
                LogUtils.debug("hoopa thirdAd reportExposed isTimeout=%s,needRefreshAfterExpose=%s,needExpose()=%s,thirdAd=%s,sendScene=%s", isTimeout, needRefreshAfterExpose,thirdAd == null ? false : thirdAd.needExpose(), thirdAd, sendExposeScene);
                if (thirdAd != null && thirdAd.androidUrls != null && thirdAd.isExposedVertical(view) && !isTimeout && thirdAd.needExpose() && !sendExposeScene) {
                    // The pre-increment updates the field and passes the new count in one step.
                    thirdAd.updateExposeTimes(++thirdAd.exposeTimes);
                    if (thirdAd.androidUrls.exposeUrls != null && thirdAd.androidUrls.exposeUrls.size() > 0) {
                        // Sends one report with source 2 for each expose url that passes isUrl, so
                        // three valid urls give three reports; an empty or missing list sends a
                        // single report with source 5.
                        for (String url : thirdAd.androidUrls.exposeUrls) {
                            if (isUrl(url)) {
                                sendReportThirdAdDataScene(ad, type, 2);
                            }
                        }
                    } else {
                        sendReportThirdAdDataScene(ad, type, 5);
                    }
                } else {
                    ActionEngine.getInstance().countAppare(action);
                }
                // A new ad request is needed when the cached ad timed out, wants a refresh after
                // exposure, is absent from the cache, or a request was already asked for.
                sendExposeScene = isTimeout || needRefreshAfterExpose || sendExposeScene || thirdAd == null;
            }
            if (sendExposeScene && type == 5) { //第三方广告
                if (thirdAdRequesters != null) {
                    sendRequestThirdAdDataScene(i, thirdAdRequesters);
                }
            }
        }
    }

    public void sendReportThirdAdDataScene(ThirdAd thirdAd, int type, int source) { //第三方广告
        if (thirdAd != null && type == 5) {
            // Reports sent here carry the ad's requestData back with the given source code.
            RequestReportThirdAdDataScene scene = new RequestReportThirdAdDataScene(thirdAd.adId, source, 1, thirdAd.requestData);
            NetworkManager.getInstance().getNetworkClient().send(scene);
        }
    }

    /**
     * Works like reportExposed for ad cards, but an exposed ad is counted through
     * countThirdAdAppare with its expose urls and sdk type instead of sending report scenes here,
     * and requesters are looked up by ad id alone.
     */
    private void reportExposedByMediaCard(int i, boolean sendExposeScene, MediaAd item, View view, int type) {
        if (item != null) {
            Action action = null;
            try {
                if (!StringUtils2.isBlankOrNull(item.action)) {
                    action = Action.parseJson(NBSJSONObjectInstrumentation.init(item.action), null);
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            LogUtils.debug(" reportExposed sendScene=%s,action=%s", sendExposeScene, action);
            List<ThirdAdRequester> thirdAdRequesters = null;
            if (action != null) {
                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(item.id);
                thirdAdRequesters = ThirdAd.getThirdAdRequesterFromMediaAd(item.id);
                boolean isTimeout = false;
                boolean needRefreshAfterExpose = false;
                if (thirdAd != null) {
                    isTimeout = thirdAd.isTimeout();
                    needRefreshAfterExpose = thirdAd.needRefreshAfterExpose();
                }
                LogUtils.debug("hoopa thirdAd reportExposed isTimeout=%s,needRefreshAfterExpose=%s,needExpose()=%s,thirdAd=%s,sendScene=%s", isTimeout, needRefreshAfterExpose,thirdAd == null ? false : thirdAd.needExpose(), thirdAd, sendExposeScene);
                if (thirdAd != null && thirdAd.androidUrls != null && thirdAd.isExposedVertical(view) && !isTimeout && thirdAd.needExpose() && !sendExposeScene) {
                    thirdAd.updateExposeTimes(++ thirdAd.exposeTimes);
                    ActionEngine.getInstance().countThirdAdAppare(action, thirdAd.adId, thirdAd.androidUrls.exposeUrls, thirdAd.sdkType);
                } else {
                    ActionEngine.getInstance().countAppare(action);
                }
                sendExposeScene = isTimeout || needRefreshAfterExpose || sendExposeScene || thirdAd == null;
            }
            if (sendExposeScene && type == 5) { //第三方广告
                if (thirdAdRequesters != null) {
                    sendRequestThirdAdDataScene(i, thirdAdRequesters);
                }
            }
        }
    }

    /**
     * Skips null or empty requester lists; otherwise builds and sends the request on the main
     * thread.
     */
    private void sendRequestThirdAdDataScene(final int postion, final List<ThirdAdRequester> thirdAds) { //第三方广告
        if (thirdAds != null && thirdAds.size() > 0) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("LiveCardListReportHelper sendRequestThirdAdDataScene position=%s", postion);
                    RequestThirdAdDataScene scene = new RequestThirdAdDataScene(5, postion, thirdAds);
                    NetworkManager.getInstance().getNetworkClient().send(scene);
                }
            });
        }
    }

    /**
     * Accepts an optional http or https scheme, one or more dotted labels of word characters or
     * hyphens, and an optional path. "example.com/a?b=1" matches, while "localhost" does not
     * because at least one dot is required.
     */
    private boolean isUrl(String adExpose) {
        if (adExpose == null) {
            return false;
        } else {
            String regex = "^((http|https)://)?([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$";
            boolean isMatch = Pattern.compile(regex).matcher(adExpose).matches();
            return isMatch;
        }
    }
}
