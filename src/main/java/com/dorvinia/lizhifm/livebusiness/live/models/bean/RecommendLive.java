/*
 * Turns a protocol recommendLive message into a serializable recommendation card. It copies only
 * the fields the message marks as present and resizes the cover address through reSizeUrl.
 * Equality and hashing use liveId alone, so cards with the same id but different addresses count
 * as duplicates in sets and maps.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

/**
 * 直播推荐卡片
 */
public class RecommendLive implements Serializable {
    private static final String NEW_SIZE_SUFFIX = "_50x50";

    public long liveId;
    public String cover;
    public String highUrl;
    public String lowUrl;
    public String reportData;

    /**
     * A null message gives null. Otherwise absent fields keep their Java defaults, 0 for liveId
     * and null for the strings, and only cover is rewritten.
     */
    @Nullable
    public static RecommendLive from(LZModelsPtlbuf.recommendLive recommendLive) {
        if(recommendLive != null) {
            RecommendLive source = new RecommendLive();
            if(recommendLive.hasLiveId()) {
                source.liveId = recommendLive.getLiveId();
            }
            if(recommendLive.hasCover()) {
                source.cover = reSizeUrl(recommendLive.getCover());   
            }
            
            if(recommendLive.hasHighUrl()) {
                source.highUrl = recommendLive.getHighUrl();
            }
            if(recommendLive.hasLowUrl()) {
                source.lowUrl = recommendLive.getLowUrl();
            }

            if(recommendLive.hasReportData()) {
                source.reportData = recommendLive.getReportData();
            }
            return source;
        }
        return null;
    }

    /**
     * 将图片地址最后一个 "_" 之后的尺寸部分替换为 _50x50，保留扩展名
     */
    public static String reSizeUrl(String originUrl) {
        LogUtils.info("origion url = " +originUrl);
        String resultUrl = "";
        if(StringUtils2.isEmpty(originUrl)) {
            return resultUrl;
        }
        int nameStart = originUrl.lastIndexOf("/") + 1;
        int dotIndex = originUrl.lastIndexOf(".");
        String fileSuffix = dotIndex >= nameStart ? originUrl.substring(dotIndex) : "";
        int index = originUrl.lastIndexOf("_");
        // With no underscore in the file name, the cut falls just before the extension, so the
        // size suffix is inserted rather than replacing anything.
        if(index < nameStart) {
            index = originUrl.lastIndexOf(fileSuffix);
        }
        // Example: ".../abc_100x100.jpg" is cut at the underscore to ".../abc" and becomes
        // ".../abc_50x50.jpg". ".../abc.jpg" is cut before ".jpg" and gives the same result. With
        // no underscore and no extension, lastIndexOf of the empty suffix is the string length, so
        // "_50x50" is appended to the whole address.
        String browseUrl = originUrl.substring(0, index);
        resultUrl = new StringBuilder(browseUrl).append(NEW_SIZE_SUFFIX).append(fileSuffix).toString();
        LogUtils.info("resize url = " +resultUrl);
        return resultUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecommendLive that = (RecommendLive) o;

        return liveId == that.liveId;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits the same way Long.hashCode does, which keeps it
        // consistent with the liveId-only equals.
        return (int) (liveId ^ (liveId >>> 32));
    }

    @Override
    public String toString() {
        return "RecommendLive{" +
                "liveId=" + liveId +
                ", cover='" + cover + '\'' +
                ", highUrl='" + highUrl + '\'' +
                ", lowUrl='" + lowUrl + '\'' +
                '}';
    }
}
