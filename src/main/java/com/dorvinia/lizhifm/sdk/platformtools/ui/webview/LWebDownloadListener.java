/*
 * One download callback that satisfies both the Android and the Tencent DownloadListener
 * interfaces through a single abstract onDownloadStart, so the same subclass can be handed to
 * either engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.DownloadListener;

public abstract class LWebDownloadListener implements DownloadListener, com.tencent.smtt.sdk.DownloadListener {
    @Override
    public abstract void onDownloadStart(final String url, final String userAgent,
                                         String contentDisposition, String mimetype,
                                         long contentLength);
}
