/*
 * Holds process-wide state for cards inserted into the trend feed, reached through getInstance. A
 * single listener receives refresh and switch-to-live callbacks. A per-live-id cache stores each
 * card's report content as a Base64 string, and plain fields hold live mode, last card time, tab
 * index and current tag for callers to set and read. Only the three cache methods take the
 * instance lock.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers;

import android.util.Base64;

import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class InsertLiveCardManager {

    /**
     * Only one listener is kept, and setListener replaces any previous one. Each notify call does
     * nothing while it is null.
     */
    private InserLiveCardListListner listener;

    //当前直播id所对应的推荐信息缓存
    private LongSparseArray2<String> cardCache = new LongSparseArray2<>();

    private boolean liveTabSelected = false;

    /**
     * The holder-class idiom creates the instance lazily on first call, and JVM class
     * initialisation makes that creation happen once.
     */
    public static InsertLiveCardManager getInstance(){
        return InsertLiveCardManager.InstanceHolder.instance;
    }

    //当前状态是否为直播状态
    private boolean liveMode = false;

    private long lastCardTime = 0;

    private int tabIndex = 0;

    private String currentTag = null;

    private static class InstanceHolder {
        private static InsertLiveCardManager instance = new InsertLiveCardManager();
    }

    public void setListener(InserLiveCardListListner listener){
        this.listener = listener;
    }

    /**
     * resume 或者 tab被选中通知外部刷新
     */
    public void notifyResumeOrTabSelected(boolean pullRefresh){
        if(listener != null){
            listener.onResumeOrTabSelected(pullRefresh);
        }
    }

    public void switchToLive(){
        if(listener != null){
            listener.switchToLiveModel();
        }
    }

    /**
     * @param liveId 缓存live card info
     */
    public synchronized void cacheCard(long liveId, ReportRawData rawData){
        // Exceptions raised while serialising or encoding are logged and swallowed, so the cache
        // is left unchanged for that live id.
        try {
            // A null rawData or null content skips caching rather than storing an empty entry.
            if (cardCache != null && rawData != null && rawData.content != null) {
                // Base64.DEFAULT wraps long output with line breaks, so the cached string may
                // contain newlines.
                cardCache.put(liveId, new String(Base64.encode(rawData.content.toByteArray(), Base64.DEFAULT)));
            }
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Returns whatever the cache holds for the id, which is null when nothing was cached.
     */
    public synchronized String getCachedCard(long liveId){
        if(cardCache!= null){
            return cardCache.get(liveId);
        }
        return null;
    }

    public synchronized void clearCache(){
        if(cardCache != null){
            cardCache.clear();
        }
    }

    public boolean getLiveMode(){
        return this.liveMode;
    }

    /**
     * The flag is stored exactly as passed, whatever the parameter name suggests.
     */
    public void setLiveMode(boolean video){
        this.liveMode = video;
    }

    public long getLastCardTime(){
        return lastCardTime;
    }

    public void setLastCardTime(long time){
        lastCardTime = time;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public interface InserLiveCardListListner{

        void navBarClick();

        void onResumeOrTabSelected(boolean pullRefresh);

        void switchToLiveModel();
    }


}
