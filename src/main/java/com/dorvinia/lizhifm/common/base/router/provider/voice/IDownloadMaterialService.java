/*
 * Service contract over download jobs keyed by a long job id: start one from a Download, pause
 * with restart and deleted flags, delete its record, remove it with a listener, and read its
 * DownloadingData. Only deleteDownloadRecord takes a boxed Long.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 由 MaterialDownloadHelper 实现
 */
public interface IDownloadMaterialService extends IBaseService {
    DownloadingData getDownloadingData(long jobId);

    void startDownload(Download download);

    void pauseDownload(long jobId, boolean shouldReStart, boolean deleted);

    boolean deleteDownloadRecord(Long jobId);

    void removeDownload(long jobId, OnDownloadRemoveListener onDownloadRemoveListener);
}
