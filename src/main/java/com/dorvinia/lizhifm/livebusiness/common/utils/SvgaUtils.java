/*
 * Helpers for SVGA animations in live rooms: a per-live cache path, parsing the cached file, and
 * scaling an animation's size to a given width.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.opensource.svgaplayer.SVGAParser;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 直播里svga动画播放的一些常用的方法
 */
public final class SvgaUtils {

    /**
     * 拉取svga的本地缓存地址
     */
    public static String getSvgaCachePath(long liveId) {
        // For example, liveId 42 gives animResBasePath + "42/index.svga".
        return PathUtils.animResBasePath + liveId + "/index" + ".svga";
    }

    /**
     * When the cached file exists, an input stream over it is handed to svgaParser.a together with
     * animUrl and the callback. When it does not exist, LiveWebAnimEffect.createUrl(liveId, "") is
     * called instead, and the callback is not passed on.
     */
    public static void parseLocalSvga(final SVGAParser svgaParser, String cachePath, long liveId, String animUrl, SVGAParser.ParseCompletion callback) {
        File cacheFile = new File(cachePath);
        if (cacheFile.exists() && cacheFile.isFile()) {
            try {
                //本地是否有该文件
                svgaParser.a(new FileInputStream(cacheFile), animUrl, callback, true);
            } catch (FileNotFoundException e) {
                // The file can vanish between the exists check and the open. In that case the
                // error is logged and the callback is not passed to the parser.
                LogUtils.error(e);
            }
        } else {
            LiveWebAnimEffect.createUrl(liveId, "");
        }
    }

    /**
     * 计算svga宽度需要适配的宽高
     */
    public static int[] computeSvgaSize(float scaleWidth, float scaleHeight, int width) {
        // For example, with scaleWidth 0.5, scaleHeight 2 and width 100, the result is [100, 200].
        // Both values are truncated toward zero.
        int[] svgaSize = new int[2];
        svgaSize[0] = (int) (width * scaleWidth * scaleHeight);
        svgaSize[1] = (int) (width * scaleHeight);
        return svgaSize;
    }

}
