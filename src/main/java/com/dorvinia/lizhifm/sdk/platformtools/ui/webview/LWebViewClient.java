/*
 * Engine-neutral navigation and error callbacks that receive the LWebView wrapper rather than an
 * engine view. Each method does nothing or returns false by default, so subclasses override only
 * what they need. X5WebView wraps an instance in an X5WebViewClient before installing it on the
 * engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.graphics.Bitmap;

public abstract class LWebViewClient {

    public void onPageStarted(LWebView webView, String s, Bitmap bitmap) {
    }

    public void onPageFinished(LWebView webView, String s) {
    }

    public boolean shouldOverrideUrlLoading(LWebView www, String url) {
        return false;
    }

    public boolean shouldOverrideRequest(LWebView webView, LWebResourceRequest request) {
        return false;
    }

    public void onReceivedSslError(LWebView webView, LWebSslErrorHandler handler, LWebSslError error) {
    }

    public void onReceivedError(LWebView webView, int i, String s, String s1) {
    }

    public void onReceivedRequestError(LWebView webView, LWebResourceRequest request, LWebResourceError error) {
    }

    public void onReceivedHttpError(LWebView webView, LWebResourceRequest request, LWebResourceResponse errorResponse) {
    }
}
