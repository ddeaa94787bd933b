/*
 * Adapts one Tencent X5 WebView to the IWebView interface returned by the factory. The engine view
 * is created in the constructor and returned from getView so it can be placed in layouts, and most
 * calls forward to it directly. Settings and hit-test results are wrapped in new adapter objects
 * on each call. Neutral clients are wrapped together with the owning LWebView, so callbacks
 * receive that wrapper rather than the engine view.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

class X5WebView implements IWebView {

    private WebView webView;

    X5WebView(Context context) {
        webView = new WebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // This is a static call on the X5 WebView class, so the flag is not limited to this
        // instance.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearMatches() {
        webView.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public void clearDisappearingChildren() {
        webView.clearDisappearingChildren();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public HitTestResult getHitTestResult() {
        // Each call creates a fresh wrapper, which also copes with a null engine result.
        return new X5HitTestResult(webView.getHitTestResult());
    }

    @Override
    public LWebSettings getSettings() {
        return new X5WebSettings(webView.getSettings());
    }

    @Override
    public void setWebChromeClient(LWebView lWebView, LWebChromeClient webChromeClient) {
        // A null client is ignored rather than forwarded, so any previously installed client stays
        // in place.
        if (webChromeClient != null) {
            webView.setWebChromeClient(new X5WebChromeClient(lWebView, webChromeClient));
        }
    }

    @Override
    public void setWebViewClient(LWebView lWebView, LWebViewClient webViewClient) {
        if (webViewClient != null) {
            webView.setWebViewClient(new X5WebViewClient(lWebView, webViewClient));
        }
    }

    @Override
    public void setDownloadListener(LWebDownloadListener downloadListener) {
        // No adapter is needed because LWebDownloadListener already implements the Tencent
        // DownloadListener interface; a null listener is passed straight through.
        webView.setDownloadListener(downloadListener);
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    /**
     * Shields callers from a missing engine result: with no result, the type is the unknown value
     * 0 and the extra is an empty string.
     */
    static class X5HitTestResult extends HitTestResult {

        WebView.HitTestResult hitTestResult;

        X5HitTestResult(WebView.HitTestResult hitTestResult) {
            super();
            this.hitTestResult = hitTestResult;
        }

        @Override
        public int getType() {
            return hitTestResult == null ? getUnknownType() : hitTestResult.getType();
        }

        @Override
        public String getExtra() {
            return hitTestResult == null ? "" : hitTestResult.getExtra();
        }

        @Override
        public int getUnknownType() {
            return 0;
        }
    }
}
