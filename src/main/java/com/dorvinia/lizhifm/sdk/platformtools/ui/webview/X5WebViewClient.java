/*
 * Forwards four X5 loading callbacks (page start, page finish, url override and load error) to an
 * LWebViewClient, swapping X5's WebView argument for the owning LWebView.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hands the X5 engine's loading callbacks to an LWebViewClient.
 */
class X5WebViewClient extends WebViewClient {
    private final LWebView lWebView;
    private final LWebViewClient client;

    /**
     * Both references are final, so changing the client means building a new adapter.
     */
    X5WebViewClient(LWebView lWebView, LWebViewClient client) {
        this.lWebView = lWebView;
        this.client = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(lWebView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(lWebView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The boolean goes back to X5 unchanged: true tells the engine the url was handled and it
        // should not load it.
        return client.shouldOverrideUrlLoading(lWebView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(lWebView, errorCode, description, failingUrl);
    }
}
