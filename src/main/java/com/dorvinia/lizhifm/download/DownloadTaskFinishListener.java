package com.dorvinia.lizhifm.download;

/**
 * Hears that a download ended, however it ended.
 */
public interface DownloadTaskFinishListener {
    void onDownloadTaskFinish(String tag);
}
