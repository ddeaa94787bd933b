/*
 * Describes one splash advertisement to preload: its display window, media URLs, type, and the
 * download state of its image and of its video. The full constructor restores a stored record. It
 * resets either state to UN_DOWN_LOAD when no file exists at the local path SplashAdHelper derives
 * from that URL, so a missing file counts as not downloaded. The protobuf constructor copies only
 * server fields, so both states stay UN_DOWN_LOAD.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

//开屏广告数据
public class SplashAdPreloadData {

    /**
     * Download states kept in imageState and videoState, with values from 0 to 4.
     */
    public final static int UN_DOWN_LOAD = 0;            //没有下载
    public final static int ING_DOWN_LOAD = 1;            //正在下载
    public final static int STOP_DOWN_LOAD = 2;            //停止下载
    public final static int UN_DOWN_FAIL = 3;            //下载失败
    public final static int DOWN_SUCCESS = 4;            //下载成功

    public long splashId;
    /**
     * Holds one of the ADTYPE_ constants below.
     */
    public int splashAdType; //广告类型 0 图片 1 视频图片 2 视频
    public int imageState = UN_DOWN_LOAD;// 0 未下载 1 下载中 2 已停止下载 3 下载失败 4 下载成功
    public int videoState = UN_DOWN_LOAD;// 0 未下载 1 下载中 2 已停止下载 3 下载失败 4 下载成功
    public long startTime;
    public long endTime;
    public float videoAspect;
    public String imageUrl;
    public String videoUrl;
    public String badgeText;
    public String title;
    public String action;


    public SplashAdPreloadData(long splashId, String imageUrl, String videoUrl, int splashAdType, float videoAspect,
            String action, String badgeText, long startTime, long endTime, String title, int imageState,
            int videoState) {
        this.splashId = splashId;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.splashAdType = splashAdType;

        this.videoAspect = videoAspect;
        this.action = action;
        this.badgeText = badgeText;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.imageState = imageState;
        this.videoState = videoState;

        //本地文件不存在时重置下载状态
        if(!FileUtils.exists(SplashAdHelper.getSplashLocalPath(this.imageUrl))){
            this.imageState = UN_DOWN_LOAD;
        }
        if(!FileUtils.exists(SplashAdHelper.getSplashLocalPath(this.videoUrl))){
            this.videoState = UN_DOWN_LOAD;
        }
    }


    /**
     * Leaves imageState and videoState at their initial UN_DOWN_LOAD; they change only by later
     * assignment.
     */
    public SplashAdPreloadData(LZModelsPtlbuf.splashAdPreloadData splashData) {
        this.splashId = splashData.getSplashId();
        this.splashAdType = splashData.getSplashAdType();
        this.imageUrl = splashData.getImageUrl();
        this.videoUrl = splashData.getVideoUrl();
        this.videoAspect = splashData.getVideoAspect();
        this.action = splashData.getAction();
        this.badgeText = splashData.getBadgeText();
        this.startTime = splashData.getStartTime();
        this.endTime = splashData.getEndTime();
        this.title = splashData.getTitle();
    }

    @Override
    public String toString() {
        // Adds a digest of each URL, computed with DigestUtils.digestQuietly, next to the URL
        // itself.
        return "广告内容{" + "splashId=" + splashId + ", splashAdType=" + splashAdType + ", imageState=" + imageState
                + ", videoState=" + videoState + ", startTime=" + startTime + ", endTime=" + endTime + ", videoAspect="
                + videoAspect + ", imageUrl='" + imageUrl + '\'' + ", videoUrl='" + videoUrl + '\'' + ", imageMD5='"
                + DigestUtils.digestQuietly(imageUrl) + '\'' + ", videoMD5='" + DigestUtils.digestQuietly(videoUrl) + '\''
                + ", badgeText='" + badgeText + '\'' + ", title=" + title + ", action='"
                + action + '\'' + '}';
    }

    /**
     * Values stored in splashAdType.
     */
    public static final int ADTYPE_PICTURE = 0; //图片广告
    public static final int ADTYPE_VIDEO_WITH_PICTURE = 1; //1 视频图片
    public static final int ADTYPE_VIDEO = 2; //2 视频
}
