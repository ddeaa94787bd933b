/*
 * Forwards the X5 engine's progress and title callbacks to an LWebChromeClient, passing the owning
 * LWebView in place of X5's own view.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Hands the X5 engine's page callbacks to an LWebChromeClient.
 */
class X5WebChromeClient extends WebChromeClient {
    private final LWebView lWebView;
    private final LWebChromeClient client;

    X5WebChromeClient(LWebView lWebView, LWebChromeClient client) {
        this.lWebView = lWebView;
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Clients get the wrapper rather than X5's view, so one client works with either engine.
        client.onProgressChanged(lWebView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.onReceivedTitle(lWebView, title);
    }
}
