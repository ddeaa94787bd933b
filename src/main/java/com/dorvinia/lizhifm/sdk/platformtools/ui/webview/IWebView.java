/*
 * The engine-neutral surface that LWebView calls, so the same code drives the system WebView
 * through AndroidWebView or another engine through its own class. Callbacks, hit results and
 * settings cross it only as LWeb types.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * One web engine behind LWebView: the system WebView or X5.
 */
interface IWebView {
    View getView();

    void setWebContentsDebuggingEnabled(boolean enabled);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void loadUrl(String url);

    String getUrl();

    void reload();

    void stopLoading();

    void goBack();

    boolean canGoBack();

    void onPause();

    void onResume();

    void clearFormData();

    void clearMatches();

    void clearSslPreferences();

    void clearDisappearingChildren();

    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    void destroy();

    void freeMemory();

    void removeAllViews();

    void removeJavascriptInterface(String name);

    HitTestResult getHitTestResult();

    LWebSettings getSettings();

    /**
     * The LWebView is passed so that the engine's adapter can hand it, rather than the engine's
     * own view, to each client callback.
     */
    void setWebChromeClient(LWebView lWebView, LWebChromeClient webChromeClient);

    void setWebViewClient(LWebView lWebView, LWebViewClient webViewClient);

    void setDownloadListener(LWebDownloadListener downloadListener);
}
