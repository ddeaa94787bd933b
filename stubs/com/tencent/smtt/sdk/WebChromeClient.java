// Stand-in for the Tencent X5 web view (com.tencent.smtt), which no registry serves; it hands on to android.webkit.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
