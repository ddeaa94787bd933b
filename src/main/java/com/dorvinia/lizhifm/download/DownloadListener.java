package com.dorvinia.lizhifm.download;

/**
 * Hears a download, named by the tag it was started with, on the main thread.
 */
public interface DownloadListener {
    void onStarted(String tag);

    void onConnecting(String tag);

    void onConnected(String tag, long total, boolean isRangeSupported);

    void onProgress(String tag, long downloaded, long total, int percent);

    void onCompleted(String tag);

    void onDownloadPaused(String tag);

    void onDownloadCanceled(String tag);

    void onFailed(String tag, DownloadException e);
}
