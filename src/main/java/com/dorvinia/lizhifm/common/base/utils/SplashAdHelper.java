/*
 * Picks splash ads that may be shown now and manages their cached media files. Ads are rows from
 * SplashAdDao. An ad is usable when the current time lies inside its start–end window and its
 * media is ready: the stored row has state 4 for each needed part, its URLs match, and each file
 * exists under the ad directory at a name hashed from the URL. getRandomSplashAd chooses uniformly
 * among usable ads, isAdChanged compares a stored row with a server record, and
 * deleteExpiredSplashAds removes files and rows.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 开屏广告 工具类
 */

public class SplashAdHelper {

    /**
     * 获取当前所有可显示的开屏广告列表
     *
     * @return 可显示的所有广告
     */
    public static List<SplashAdPreloadData> getValidSplashAds() {
        List<SplashAdPreloadData> splashAdPreloadDataList = SplashAdDao.getInstance().loadAllSplashAds();
        if (splashAdPreloadDataList == null || splashAdPreloadDataList.size() == 0) {
            // Returns an immutable empty list here and a new list otherwise, so callers never
            // receive null.
            return Collections.emptyList();
        }
        List<SplashAdPreloadData> splashAdPreloadDataList2 = new ArrayList<>();
        for (SplashAdPreloadData splashAdPreloadData : splashAdPreloadDataList) {
            // The window is inclusive at both ends, and the clock is read separately for each
            // bound. Type 0 needs the image, type 1 image and video, type 2 the video; any other
            // type is never listed. Each readiness check reloads the row by splashId rather than
            // using this copy.
            if (splashAdPreloadData != null && System.currentTimeMillis() >= splashAdPreloadData.startTime && System.currentTimeMillis() <= splashAdPreloadData.endTime) {
                //可用广告选取原则
                //1.如果为图片：只要图片已下载就显示
                //2.如果为视频：视频和封面都下载后才显示
                if ((splashAdPreloadData.splashAdType == 0 && isImageReady(splashAdPreloadData.splashId, splashAdPreloadData.imageUrl))
                        || (splashAdPreloadData.splashAdType == 1 && isImageAndVideoReady(splashAdPreloadData.splashId, splashAdPreloadData.imageUrl, splashAdPreloadData.videoUrl))
                        || (splashAdPreloadData.splashAdType == 2 && isVideoReady(splashAdPreloadData.splashId, splashAdPreloadData.videoUrl))) {
                    //符合条件则添加到可显示列表中
                    splashAdPreloadDataList2.add(splashAdPreloadData);
                }
            }
        }
        return splashAdPreloadDataList2;
    }

    /**
     * 判断是否有可显示的开屏广告
     */
    public static boolean hasValidSplashAds() {
        List<SplashAdPreloadData> splashAdPreloadDataList = getValidSplashAds();
        return splashAdPreloadDataList != null && !splashAdPreloadDataList.isEmpty();
    }

    /**
     * 随机选择一个可以显示的广告
     *
     * @return 从所有可显示的广告列表中随机选择一条广告
     */
    public static SplashAdPreloadData getRandomSplashAd() {
        List<SplashAdPreloadData> splashAdPreloadDataList = getValidSplashAds();
        if (splashAdPreloadDataList == null || splashAdPreloadDataList.size() == 0) {
            return null;
        }
        // nextInt(size) yields 0 to size − 1 with equal chance, from a new Random on each call.
        int index = new Random().nextInt(splashAdPreloadDataList.size());
        LogUtils.info("bqta  可用本地广告列表：", splashAdPreloadDataList);
        return splashAdPreloadDataList.get(index);
    }

    /**
     * 更新DB前判断广告信息是否发生变化
     *
     * @param local  本地广告
     * @param remote 服务端广告
     * @return true：广告信息发生改变  false：广告不变或任一参数为空
     */
    public static boolean isAdChanged(SplashAdPreloadData local, LZModelsPtlbuf.splashAdPreloadData remote) {
        // If either side is null, this reports no change. For types other than 0, 1 and 2, only the
        // shared fields below are compared.
        if (local != null && remote != null) {
            boolean changed = false;
            //1.如果为图片：只需要判断封面和时间
            //2.如果为视频：则需要判断封面 视频 时间
            if (remote.getSplashAdType() == 0) {
                // For type 0 only the image URL is compared, and a null local imageUrl always
                // counts as changed.
                changed = (!(local.imageUrl != null && local.imageUrl.equals(remote.getImageUrl())));
            } else if (remote.getSplashAdType() == 1) {
                // Type 1 needs both URLs present locally and equal to the remote ones; either
                // mismatch or a null marks a change.
                changed = (!(local.imageUrl != null && local.imageUrl.equals(remote.getImageUrl())
                        && local.videoUrl != null && local.videoUrl.equals(remote.getVideoUrl())));
            } else if (remote.getSplashAdType() == 2) {
                changed = (!(local.videoUrl != null && local.videoUrl.equals(remote.getVideoUrl())));
            }
            //如果自己出现字段发生变化则本地广告信息与远端不一致 需要更新到最新
            if (changed
                    || local.startTime != remote.getStartTime()
                    || local.endTime != remote.getEndTime()
                    || local.videoAspect != remote.getVideoAspect()
                    || (local.action == null && remote.getAction() != null)
                    || (local.action != null && !local.action.equals(remote.getAction()))
                    || (local.badgeText == null && remote.getBadgeText() != null)
                    || (local.badgeText != null && !local.badgeText.equals(remote.getBadgeText()))
                    || (local.title == null && remote.getTitle() != null)
                    || (local.title != null && !local.title.equals(remote.getTitle()))
                    ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断图片是否准备好
     *
     * @param splashId 开屏广告id
     * @param imageUrl 图片地址
     * @return 图片资源是否下载完毕的状况
     */
    public static boolean isImageReady(long splashId, String imageUrl) {
        boolean ready = false;
        // A blank or null URL is never ready. A row with state 4 and a matching URL still returns
        // false when no file exists at the hashed path.
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            SplashAdPreloadData data = SplashAdDao.getInstance().loadSplashAd(splashId);
            if (data != null
                    && data.imageState == 4
                    && imageUrl.equals(data.imageUrl)
                    && FileUtils.exists(getSplashLocalPath(imageUrl))) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * 判断视频和图片是否准备好
     *
     * @param splashId 开屏广告id
     * @param imageUrl 图片地址
     * @param videoUrl 视频地址
     * @return 图片或视频资源是否下载完毕的状况
     */
    public static boolean isImageAndVideoReady(long splashId, String imageUrl, String videoUrl) {
        boolean ready = false;
        if (!StringUtils2.isBlankOrNull(imageUrl) && !StringUtils2.isBlankOrNull(videoUrl)) {
            SplashAdPreloadData data = SplashAdDao.getInstance().loadSplashAd(splashId);
            if (data != null
                    && data.imageState == 4
                    && data.videoState == 4
                    && imageUrl.equals(data.imageUrl)
                    && videoUrl.equals(data.videoUrl)
                    && FileUtils.exists(getSplashLocalPath(imageUrl))
                    && FileUtils.exists(getSplashLocalPath(videoUrl))) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * 视频是否准备好
     *
     * @param splashId 开屏广告id
     * @param videoUrl 视频地址
     * @return 视频资源是否下载完毕的状况
     */
    public static boolean isVideoReady(long splashId, String videoUrl) {
        boolean ready = false;
        if (!StringUtils2.isBlankOrNull(videoUrl)) {
            SplashAdPreloadData data = SplashAdDao.getInstance().loadSplashAd(splashId);
            if (data != null
                    && data.videoState == 4
                    && videoUrl.equals(data.videoUrl)
                    && FileUtils.exists(getSplashLocalPath(videoUrl))) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * 获取本地广告保存的绝对路径
     *
     * @param url 原始地址
     */
    public static String getSplashLocalPath(String url) {
        if (!StringUtils2.isBlankOrNull(url)) {
            // The file name is the digest of the URL appended to the ad directory, so the same URL
            // always maps to the same file. A blank or null URL is returned unchanged, not turned
            // into a path.
            return PathManager.getInstance().getAdPath() + decodeUrl(url);
        }
        return url;
    }

    /**
     * 将原始地址转换为本地文件名，失败时返回原始地址
     */
    public static String decodeUrl(String str) {
        String result = str;
        if (!StringUtils2.isBlankOrNull(str)) {
            try {
                // On any exception the original string is kept, so the file name can then be the
                // raw URL.
                result = DigestUtils.digestString(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否dowload完成
     */
    public static boolean isSplashReady(SplashAdPreloadData splashAd) {
        // Checks only the stored download states, not files or URLs; true only for type 0 with
        // imageState 4, or type 1 with both states 4.
        return (splashAd.splashAdType == 0 && splashAd.imageState == 4)
                || (splashAd.splashAdType == 1 && splashAd.imageState == 4 && splashAd.videoState == 4);
    }

    /**
     * 清除本地的过时广告
     */
    public static void deleteExpiredSplashAds(List<SplashAdPreloadData> localSplashAds) {
        // A null or empty list only logs and returns.
        if (localSplashAds == null || localSplashAds.size() == 0) {
            LogUtils.info("bqta  没有需要删除的过时的广告");
            return;
        }
        SplashAdDao splashAdDao = SplashAdDao.getInstance();
        for (SplashAdPreloadData splashAdPreloadData : localSplashAds) {
            try {
                // Both paths are computed whatever the type; a blank or null URL yields that same
                // value back instead of a path.
                String imagePath = getSplashLocalPath(splashAdPreloadData.imageUrl);
                String videoPath = getSplashLocalPath(splashAdPreloadData.videoUrl);
                if (splashAdPreloadData.splashAdType == 0) {
                    if (!StringUtils2.isEmpty(imagePath) && FileUtils.exists(imagePath)) {
                        FileUtils.deleteFile(imagePath);
                    }
                } else if (splashAdPreloadData.splashAdType == 1) {
                    if (!StringUtils2.isEmpty(imagePath) && FileUtils.exists(imagePath)) {
                        FileUtils.deleteFile(imagePath);
                    }
                    if (!StringUtils2.isEmpty(videoPath) && FileUtils.exists(videoPath)) {
                        FileUtils.deleteFile(videoPath);
                    }
                } else if (splashAdPreloadData.splashAdType == 2) {
                    if (!StringUtils2.isEmpty(videoPath) && FileUtils.exists(videoPath)) {
                        FileUtils.deleteFile(videoPath);
                    }
                }
                // The row is removed for every type, but files only for types 0, 1 and 2. An
                // IOException skips this delete for that ad, and the loop continues.
                splashAdDao.deleteSplashAd(splashAdPreloadData.splashId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
