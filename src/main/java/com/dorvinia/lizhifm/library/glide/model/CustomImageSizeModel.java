/*
 * Rewrites image URLs that match a CDN pattern ending in an underscore, WIDTHxHEIGHT and an
 * extension, so the server returns a square image sized by the request, the current network type
 * and the recent average fetch time. The network type is a static field read at class load and
 * refreshed by NetWorkStateReceiver on each broadcast it receives, and every instance shares it.
 * requestCustomSizeUrl computes the URL and stores it in customUrl, which getCustomUrl returns.
 */
package com.dorvinia.lizhifm.library.glide.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvinia.lizhifm.library.ImageLoaderConfig;
import com.dorvinia.lizhifm.library.ImageLog;
import com.dorvinia.lizhifm.library.glide.loader.FetchCostTracker;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.regex.Pattern;

/**
 * 自定义图片大小模型
 */
public class CustomImageSizeModel {

    private String url;
    private String customUrl;
    /**
     * 当前所处网络类型
     */
    private static int networkType = NetworkUtils.getNetworkType2();
    /**
     * cdn域名匹配
     */
    private static Pattern cdnUrlPattern = Pattern.compile(".*?cdn.*?.images.example.+.*_[\\d]*x+[\\d]*\\.+[\\w]*");

    public static class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Writes the shared static field, so the next call on any instance sees the new type.
            networkType = NetworkUtils.getNetworkType2();
            ImageLog.dWithArgs("CustomImageSizeModel network type = %s", networkType);
        }
    }

    public CustomImageSizeModel(String url) {
        this.url = url;
        this.customUrl = url; // 初始化默认自定义url为传入的url
    }

    /**
     * 获取自定义大小后图片的url
     */
    public String requestCustomSizeUrl(int customWidth, int customHeight) {
        ImageLog.dWithArgs("CustomImageSizeModel before requestCustomSizeUrl  url = %s ,width=%s ,height=%s", url, customWidth, customHeight);
        // The local result defaults to the original URL, so an exception thrown below still
        // returns it unchanged.
        String customUrl = url;
        try {
            if (TextUtils.isEmpty(url)) {
                // These early returns leave this.customUrl at the constructor value.
                return null;
            }
            if (customWidth == 0 && customHeight == 0) {
                return url;
            }
            if (!cdnUrlPattern.matcher(url).matches()) {
                // 不是可以自定义尺寸大小的url，直接返回url
                return url;
            }

            // For network types other than those listed below, the webp threshold stays at the
            // maximum image width.
            int largestSize = ImageLoaderConfig.getInstance().getMaxImageWidth();
            //根据当前的网络状态来设置图片的最大尺寸
            if (networkType == 1) {
                // Type 1 also shrinks the requested size to a quarter, e.g. 400x300 becomes 100x75
                // before rounding.
                customWidth = customWidth / 4;
                customHeight = customHeight / 4;
                largestSize = ImageLoaderConfig.getInstance().getSmallImageSize();
            } else if (networkType == 2) {
                largestSize = ImageLoaderConfig.getInstance().getMediumImageSize();
            } else if (networkType == 3) {
                largestSize = ImageLoaderConfig.getInstance().getLargeImageSize();
            } else if (networkType == -101) {
                largestSize = ImageLoaderConfig.getInstance().getMaxImageWidth();
            }
            //宽高向上取整到缩略图尺寸的整数倍，并限制最大值
            if (customWidth % ImageLoaderConfig.getInstance().getThumbnailSize() != 0) {
                // Rounds up to the next multiple; for example, with a thumbnail size of 100, 250
                // becomes (2 + 1) * 100 = 300, while 200 stays as it is.
                customWidth = (customWidth / ImageLoaderConfig.getInstance().getThumbnailSize() + 1)
                        * ImageLoaderConfig.getInstance().getThumbnailSize();
            }
            if (customWidth > ImageLoaderConfig.getInstance().getMaxImageHeight()) {
                customWidth = ImageLoaderConfig.getInstance().getMaxImageHeight();
            }
            if (customHeight % ImageLoaderConfig.getInstance().getThumbnailSize() != 0) {
                customHeight = (customHeight / ImageLoaderConfig.getInstance().getThumbnailSize() + 1)
                        * ImageLoaderConfig.getInstance().getThumbnailSize();
            }
            if (customHeight > ImageLoaderConfig.getInstance().getMaxImageSide()) {
                customHeight = ImageLoaderConfig.getInstance().getMaxImageSide();
            }
            // 取宽高中的较大值作为统一尺寸
            customWidth = customHeight = Math.max(customWidth, customHeight);

            // 平均耗时超过500ms时，宽高减半
            if (networkType == -101) {
                // By now both sides equal the larger capped side, e.g. 300x200 became 300x300;
                // halving happens after rounding, so the result need not stay a multiple of the
                // thumbnail size.
                long costTime = FetchCostTracker.getInstance().getCostAvg();
                if (costTime != 0 && costTime > 500) {
                    customWidth /= 2;
                    customHeight /= 2;
                }
            }

            // 取“_”号前面的字符串和后缀名
            String minusStr = url.substring(0, url.lastIndexOf("_"));
            // Everything after the last underscore is replaced, and the suffix keeps the original
            // extension including its dot.
            String suffix = url.substring(url.lastIndexOf("."));
            // 尺寸达到阈值时改用webp
            if (ImageLoaderConfig.getInstance().isValidateCdnHost()) {
                // The check uses the final, possibly halved side, so webp is chosen only when that
                // side reaches the network threshold.
                if (Math.max(customWidth, customHeight) >= largestSize) {
                    suffix = ".webp";
                }
            }
            // 追加自定义尺寸到url后
            customUrl = new StringBuilder(minusStr).append("_")
                    .append(customWidth).append("x").append(customHeight).append(suffix).toString();
            this.customUrl = customUrl;
        } catch (Exception e) {
            ImageLog.e(e);
        }
        ImageLog.dWithArgs("CustomImageSizeModel after requestCustomSizeUrl  url = %s ,width=%s ,height=%s,cost=%s",
                customUrl, customWidth, customHeight, FetchCostTracker.getInstance().getCostAvg());
        return customUrl;
    }

    public String getCustomUrl() {
        return customUrl;
    }
}
