// Stand-in for the Tencent X5 web view (com.tencent.smtt), which no registry serves; it hands on to android.webkit.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
