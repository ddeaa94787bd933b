/*
 * Describes one splash-ad download job: the constructor picks the image or video URL from preload
 * data by type and stores an MD5 of that URL with the splash id.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.Md5Utils;

public class AdDownloadItem {

    public static int TYPE_IMAGE = 1;  //下载图片的类型

    public static int TYPE_VIDEO = 2;  //下载视频的类型


    /**
     * Defaults to the time in milliseconds at which the item is created.
     */
    public long id = System.currentTimeMillis(); //下载唯一标识id;

    public int urlType;

    public long splashId; //splash id

    public String url;  //下载地址

    public String md5;  //下载地址md5

    public AdDownloadItem(SplashAdPreloadData splashAdPreloadData, int type) {
        urlType = type;
        splashId = splashAdPreloadData.splashId;
        // Only TYPE_IMAGE (1) selects the image URL; any other type, such as TYPE_VIDEO (2), takes
        // the video URL, and the MD5 on the next line follows the same choice.
        url = type == TYPE_IMAGE ? splashAdPreloadData.imageUrl : splashAdPreloadData.videoUrl;
        md5 = type == TYPE_IMAGE ? Md5Utils.getMd5(splashAdPreloadData.imageUrl) : Md5Utils.getMd5(splashAdPreloadData.videoUrl);
    }

    @Override
    public String toString() {
        return "AdDownloadItem{" +
                ", urlType=" + urlType +
                ", id=" + id +
                ", splashId=" + splashId +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
