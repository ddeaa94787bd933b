/*
 * Picks the web engine for each new view and logs which one it chose. It uses the Tencent X5
 * engine when the app config enables it and its core is initialized, and the stock Android WebView
 * otherwise.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

public class LWebViewFactory {

    public IWebView createWebView(Context context) {
        IWebView webView = null;
        // If X5 is enabled but its core is not yet initialized, the Android engine is used
        // instead.
        if (AppConfig.getInstance().isX5Enabled() && QbSdk.isTbsCoreInited()) {
            LzLogger.tag("WebView").i("LWebView WebView load config Init View add Tencent-X5 WebView");
            webView = new X5WebView(context);
        } else {
            LzLogger.tag("WebView").i("LWebView WebView load config Init View add Android-webkit WebView");
            webView = new AndroidWebView(context);
        }
        return webView;
    }
}
