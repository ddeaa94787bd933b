/*
 * Ad tracking helpers that report ad clicks and impressions. Each count method does nothing when
 * its switch is off; otherwise it posts a task to ThreadExecutor.IO that picks a reporter by
 * countSdk. A countSdk of 0 calls sendTrackingUrl, 1 calls the shared Countly instance, and any
 * other value makes reportThirdAd request the url directly. The click methods use Countly.onClick
 * and the impression methods use onExpose, and the Third variants follow the same branches as
 * their counterparts.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.tracking;

import cn.com.mma.mobile.tracking.api.Countly;

import com.dorvinia.lizhifm.core.component.shadowlesskick.ad.WebViewUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.net.HttpURLConnection;

/**
 * 广告监测 工具类
 *
 * countSdk: 0 喵榛SDK，1 MMA SDK，其他值直接请求监测url
 */

public class AdTracker {

    /**
     * 获取监测SDK配置文件地址
     *
     * @return 配置文件地址
     */
    public static final String getAdConfigUrl() {
        // Passes a fixed config address through HttpRedirectUtils.applyUrlRedirects, so any
        // redirect rule applied there decides the final url.
        return HttpRedirectUtils.applyUrlRedirects("http://cdn.app.example/config/client/admaster/android/sdkconfig.xml");
    }


    /**
     * 喵榛监测上报
     *
     * @param trackingUrl 监测url
     */
    public static void sendTrackingUrl(String trackingUrl) {

        LogUtils.debug("miaoZhenCount trackingUrl=%s", trackingUrl);

        // Calls com.a.a.a.a with the context and url. If that throws, the error is logged and the
        // one-argument call with only the context is made. A failure there is logged too, so no
        // exception reaches the caller.
        try {

            com.a.a.a.a(AppContext.getContext(), trackingUrl);

        } catch (Exception e) {

            LogUtils.error(e);

            try {

                com.a.a.a.a(AppContext.getContext());

            } catch (Exception e1) {

                LogUtils.error(e1);
            }
        }
    }

    private static void reportThirdAd(final String url) {

        LogUtils.debug("thirdAdCount url=%s", url);

        // Posts again to the IO executor, even when called from a task already running on it, so
        // the caller does not wait for the network. The connection is opened with the WebView user
        // agent, and only its response code is logged.
        ThreadExecutor.IO.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    PlatformHttpUtils.openUrlConnection(url, WebViewUtils.getInstance().getUserAgent(), null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {

                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                            LogUtils.debug("thirdAdCount rcode=%s", connection.getResponseCode());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * 点击监测
     *
     * @param isCount     开关
     * @param trackingUrl 监测url
     * @param countSdk    监测方式
     */
    public static void countClick(boolean isCount, final String trackingUrl, final int countSdk) {

        LogUtils.debug("countClickAsync trackingUrl=%s", trackingUrl);

        // The debug log runs before this check, so calls with isCount false are still logged but
        // send nothing.
        if (isCount) {

            ThreadExecutor.IO.execute(new Runnable() {

                @Override
                public void run() {

                    // Example: a countSdk of 1 reports the click through Countly.onClick, while 2
                    // or -1 both fall to default and request the url directly.
                    switch (countSdk) {

                        case 0:

                            sendTrackingUrl(trackingUrl);

                            break;

                        case 1:

                            Countly.sharedInstance().onClick(trackingUrl);

                            break;

                        default:

                            reportThirdAd(trackingUrl);
                            break;
                    }
                }
            });
        }
    }


    /**
     * 展示监测
     *
     * @param isCount     开关
     * @param trackingUrl 监测url
     * @param countSdk    监测方式
     */
    public static void countAppare(boolean isCount, final String trackingUrl, final int countSdk) {

        LogUtils.debug("countAppareAsync isCount=%s,countSdk=%s,trackingUrl=%s", isCount, countSdk, trackingUrl);

        if (isCount) {

            ThreadExecutor.IO.execute(new Runnable() {

                @Override
                public void run() {

                    // Same branches as countClick, but a countSdk of 1 reports an impression
                    // through Countly.onExpose.
                    switch (countSdk) {

                        case 0:

                            sendTrackingUrl(trackingUrl);

                            break;

                        case 1:

                            Countly.sharedInstance().onExpose(trackingUrl);

                            break;

                        default:

                            reportThirdAd(trackingUrl);

                            break;
                    }
                }
            });
        }
    }


    /**
     * 点击监测
     *
     * @param isCount     开关
     * @param trackingUrl 监测url
     * @param countSdk    监测方式
     */
    public static void countThirdClick(boolean isCount, final String trackingUrl, final int countSdk) {

        LogUtils.debug("countThirdClickAsync trackingUrl=%s", trackingUrl);

        if (isCount) {

            ThreadExecutor.IO.execute(new Runnable() {

                @Override
                public void run() {

                    // Takes exactly the branches countClick takes, including Countly.onClick for a
                    // countSdk of 1; only the log text differs.
                    switch (countSdk) {

                        case 0:

                            sendTrackingUrl(trackingUrl);

                            break;

                        case 1:

                            Countly.sharedInstance().onClick(trackingUrl);

                            break;

                        default:

                            reportThirdAd(trackingUrl);
                            break;
                    }
                }
            });
        }
    }


    /**
     * 展示监测
     *
     * @param isCount     开关
     * @param trackingUrl 监测url
     * @param countSdk    监测方式
     */
    public static void countThirdAppare(boolean isCount, final String trackingUrl, final int countSdk) {

        LogUtils.debug("countThirdAppareAsync trackingUrl=%s", trackingUrl);

        if (isCount) {

            ThreadExecutor.IO.execute(new Runnable() {

                @Override
                public void run() {

                    // Takes the same branches as countAppare, with Countly.onExpose for a countSdk
                    // of 1; only the log text differs.
                    switch (countSdk) {

                        case 0:

                            sendTrackingUrl(trackingUrl);

                            break;

                        case 1:

                            Countly.sharedInstance().onExpose(trackingUrl);

                            break;

                        default:

                            reportThirdAd(trackingUrl);
                            break;
                    }
                }
            });
        }
    }

}
