/*
 * Looks up the device's default browser user agent once and keeps it for later calls.
 */
package com.dorvinia.lizhifm.core.component.shadowlesskick.ad;

import android.webkit.WebSettings;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The browser user agent of this device, sent with ad tracking requests.
 */
public class WebViewUtils {
    private static final WebViewUtils instance = new WebViewUtils();
    private String userAgent;

    public static WebViewUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls do only one lookup. If WebSettings throws, the
     * JVM's http.agent property is used; should that be null too, the lookup runs again on the
     * next call.
     */
    public synchronized String getUserAgent() {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
            } catch (RuntimeException e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }
}
