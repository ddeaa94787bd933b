/*
 * Holds one third-party ad as received in a protocol message, plus local counters that decide when
 * it may be shown again or fetched again. The protocol constructor copies each field that is
 * present and stamps lastRefreshTime with the current time in seconds. Callers then ask
 * needRefresh, needExpose and needRefreshAfterExpose, and record progress with updateExposeTimes,
 * which also writes the ad into ThirdAdCache, and with updateRefreshTime or clearRefreshTime. The
 * static helpers build a one-element request list from one of three caches keyed by ad id, and
 * default the request payload to an empty JSON object.
 */
package com.dorvinia.lizhifm.model;

import android.view.View;

import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdUrls;
import com.dorvinia.lizhifm.common.base.models.bean.ad.cache.LiveThirdAdSlotsCache;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdAd {

    public static final String TAG = "LZThirdAd";

    public long adId;//广告id
    public String title;//广告的标题
    public ThirdAdUrls androidUrls;//广告的图片地址等
    public String requestData;//广告请求的附加参数
    public String reportData;//广告打点上报的数据
    public int startTime;
    /**
     * Seconds since the epoch; isTimeout compares it with the current time divided by 1000.
     */
    public int endTime;
    public int maxExposeTime;//广告最大曝光次数，0则不限制
    public float minExposePercent;//广告要求的最小的曝光面积比例，如0.5，50%
    public int minRefreshInterval;//广告最小的刷新间隔,秒
    public int sdkType;
    public String action;
    /**
     * Starts at 1, so if the protocol message omits the field, needRefreshAfterExpose becomes true
     * after the first recorded exposure.
     */
    public int refreshAfterExpose=1;//n代表曝光n次后刷新取数据，0则不刷新
    public String badgeText;//广告角标


    /**
     * Only updateExposeTimes changes this, and it also pushes the ad into ThirdAdCache so the
     * cached copy sees the new count.
     */
    public int exposeTimes;//本地当前的曝光次数，记得每次更新修改
    /**
     * The protocol constructor sets this to the current time, so a freshly parsed ad is not due
     * for refresh until minRefreshInterval seconds have passed.
     */
    public int lastRefreshTime;//上次刷新时间，秒

    /**
     * Leaves every counter at zero; with lastRefreshTime 0, needRefresh reports true on the first
     * check whenever minRefreshInterval is no larger than the current epoch seconds.
     */
    public ThirdAd() {
    }

    /**
     * Copies only the fields the message reports as present; absent ones keep 0 or null, or 1 for
     * refreshAfterExpose. For example, a missing maxExposeTime stays 0, which needExpose treats as
     * unlimited.
     */
    public ThirdAd(LZModelsPtlbuf.thirdAd thirdAd) {
        if (thirdAd.hasAdId()) {
            this.adId = thirdAd.getAdId();
        }
        if (thirdAd.hasTitle()) {
            this.title = thirdAd.getTitle();
        }
        if (thirdAd.hasAndroidUrls()) {
            this.androidUrls = new ThirdAdUrls();
            this.androidUrls.copyFromProtocol(thirdAd.getAndroidUrls());
        }
        if (thirdAd.hasRefreshAfterExpose()){
            this.refreshAfterExpose = thirdAd.getRefreshAfterExpose();
        }
        if (thirdAd.hasAction()) {
            this.action = thirdAd.getAction();
        }
        if (thirdAd.hasRequestData()) {
            this.requestData = thirdAd.getRequestData();
        }
        if (thirdAd.hasReportData()) {
            this.reportData = thirdAd.getReportData();
        }
        if (thirdAd.hasStartTime()) {
            this.startTime = thirdAd.getStartTime();
        }
        if (thirdAd.hasEndTime()) {
            this.endTime = thirdAd.getEndTime();
        }
        if (thirdAd.hasMaxExposeTime()) {
            this.maxExposeTime = thirdAd.getMaxExposeTime();
        }
        if (thirdAd.hasMinExposePercent()) {
            this.minExposePercent = thirdAd.getMinExposePercent();
        }
        if (thirdAd.hasMinRefreshInterval()) {
            this.minRefreshInterval = thirdAd.getMinRefreshInterval();
        }
        if (thirdAd.hasSdkType()) {
            this.sdkType = thirdAd.getSdkType();
        }
        this.lastRefreshTime=(int)(System.currentTimeMillis() / 1000);

        if (thirdAd.hasBadgeText()) {
            this.badgeText = thirdAd.getBadgeText();
        }
    }

    /**
     * Builds a string key from the id and type, e.g. keyId 42 and type 3 give
     * "updateThirdAdKeyId=42,type=3".
     */
    public static String notificationKey(long keyId,int type) {
        return String.format("updateThirdAdKeyId=%d,type=%d",keyId,type);
    }



    /**
     * Returns an empty string instead of null when no URL set was parsed; the imageUrl inside a
     * present set is returned as is.
     */
    public String getImageUrl() {
        return androidUrls!=null?androidUrls.imageUrl:"";
    }
    /**
     * Elapsed whole seconds since lastRefreshTime are compared with minRefreshInterval. With
     * lastRefreshTime 1000 and an interval of 30, the result is false at 1029 and true at 1030; an
     * interval of 0 is due every time.
     */
    public boolean needRefresh() {
        LogUtils.debug("needRefresh lastRefreshTime=%s,minRefreshInterval=%s,interval=%s",lastRefreshTime,minRefreshInterval,(int)(System.currentTimeMillis()/1000)-lastRefreshTime);
        if (((int)(System.currentTimeMillis()/1000))-lastRefreshTime >=minRefreshInterval){
            LogUtils.debug("%s needRefresh true adid=%s",TAG,adId);
            return true;
        }else{
            LogUtils.debug("%s needRefresh false adid=%s",TAG,adId);
            return false;
        }
    }

    /**
     * A maxExposeTime of 0 means no cap. Otherwise, with a cap of 3, the result is true for
     * exposeTimes 2 and false from 3 on.
     */
    public boolean needExpose() {
        if (maxExposeTime==0){
            LogUtils.debug("%s needExpose true adid=%s",TAG,adId);
            return true;
        }else if (exposeTimes < maxExposeTime) {
            LogUtils.debug("%s needExpose true adid=%s",TAG,adId);
            return true;
        } else {
            LogUtils.debug("%s needExpose false adid=%s",TAG,adId);
            return false;
        }
    }

    /**
     * Sets the absolute count rather than adding to it, so callers pass the new total.
     */
    public void updateExposeTimes(int times) {
        this.exposeTimes = times;
        LogUtils.debug("%s updateExposeTimes  exposeTimes=%s",TAG,times);
        ThirdAdCache.getInstance().updateThirdAd(this);
    }

    public void updateRefreshTime() {
        lastRefreshTime = (int)(System.currentTimeMillis()/1000);
        LogUtils.debug("%s updateRefreshTime lastRefreshTime=%s",TAG,lastRefreshTime);
    }

    /**
     * With lastRefreshTime 0 the elapsed time equals the current epoch seconds, so the next
     * needRefresh call is true.
     */
    public void clearRefreshTime() {
        lastRefreshTime = 0;
    }
    /**
     * 广告是否失效（只打印日志，始终返回false）
     */
    public boolean isTimeout() {
        boolean isTimeout=this.endTime < (int) (System.currentTimeMillis() / 1000);
        LogUtils.debug("%s isTimeout=%s",TAG,isTimeout);
        return false;
    }

    /**
     * 广告是否可以曝光
     */
    public boolean isExposedVertical(View view) {
        // Passes minExposePercent as the visible-fraction threshold for the view, e.g. 0.5 for
        // half.
        boolean isExposed = ScreenUtils.isViewVisible(view,minExposePercent);
        LogUtils.debug("%s isExposedVertical  isExposed=%s",TAG,isExposed);
        return isExposed;
    }

    /**
     * A value of 0 disables this; otherwise, with refreshAfterExpose 2, the result is false at one
     * exposure and true from two on.
     */
    public boolean needRefreshAfterExpose() {
        LogUtils.debug("%s reportExposed refreshAfterExpose=%s,exposeTimes=%s",TAG,refreshAfterExpose,exposeTimes);
        return refreshAfterExpose!=0&&exposeTimes>=refreshAfterExpose;
    }

    /**
     * Returns null, not an empty list, when adid is not positive or AdvertisementStorage has no
     * entry for it, so callers must check for null; otherwise the list holds exactly one
     * requester.
     */
    public static List<ThirdAdRequester> getThirdAdRequester(long adid){
        List<ThirdAdRequester> requesters=null;
        if (adid > 0) {
            // 从adid获取第三方广告的请求信息
            Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(adid);
            if (advertisement != null) {
                ThirdAdRequester requester = new ThirdAdRequester();
                requester.adId = advertisement.mAdId;
                // 第三方广告请求时附带的参数requestData，缺省为空JSON对象
                requester.requestData = advertisement.mAdRequestData == null ? "{}" : advertisement.mAdRequestData;
                requesters = new ArrayList<>();
                requesters.add(requester);
            }
        }
        return requesters;
    }

    /**
     * Same contract as getThirdAdRequester, but looks the slot up per channel in
     * LiveThirdAdSlotsCache and reads the id and payload from the slot's nested ThirdAd.
     */
    public static List<ThirdAdRequester> getThirdAdRequesterFromMediaAd(String channel,long adid){
        List<ThirdAdRequester> requesters=null;
        if (adid > 0) {
            // 从adid获取第三方广告的请求信息
            ThirdAdSlot thiredAdSlot = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(channel,adid);
            if (thiredAdSlot != null) {
                ThirdAdRequester requester = new ThirdAdRequester();
                requester.adId = thiredAdSlot.thirdAd.adId;
                // 第三方广告请求时附带的参数requestData，缺省为空JSON对象
                requester.requestData = thiredAdSlot.thirdAd.requestData == null ? "{}" : thiredAdSlot.thirdAd.requestData;
                requesters = new ArrayList<>();
                requesters.add(requester);
            }
        }
        return requesters;
    }

    /**
     * Same contract again, sourced from MediaAdCache by id and read from the media ad's own id and
     * requestData.
     */
    public static List<ThirdAdRequester> getThirdAdRequesterFromMediaAd(long adid){
        List<ThirdAdRequester> requesters=null;
        if (adid > 0) {
            // 从adid获取第三方广告的请求信息
            MediaAd mediaAd = MediaAdCache.getInstance().getMediaAd(adid);
            if (mediaAd != null) {
                ThirdAdRequester requester = new ThirdAdRequester();
                requester.adId = mediaAd.id;
                // 第三方广告请求时附带的参数requestData，缺省为空JSON对象
                requester.requestData = mediaAd.requestData == null ? "{}" : mediaAd.requestData;
                requesters = new ArrayList<>();
                requesters.add(requester);
            }
        }
        return requesters;
    }
}
