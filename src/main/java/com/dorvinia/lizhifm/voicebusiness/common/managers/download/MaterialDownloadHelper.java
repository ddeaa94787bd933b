/*
 * Serves material downloads through the IDownloadMaterialService interface. It forwards start,
 * pause and remove calls to DownloadTaskController and reads progress from the shared
 * DownloadVoiceManager, looking up stored records by job id in DownloadDataManager.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadMaterialService;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 *
 * Material实体下载任务管理,继承自{@link DownloadTaskController}
 *
 */
public class MaterialDownloadHelper extends DownloadTaskController implements IDownloadMaterialService {

    @Override
    public DownloadingData getDownloadingData(long jobId) {
        return DownloadVoiceManager.getInstance().getDownloadingData(jobId);
    }

    @Override
    public void startDownload(Download download) {
        super.startDownload3(download, false);
    }

    @Override
    public void pauseDownload(long jobId, boolean shouldReStart, boolean deleted) {
        // Resolves the job id to its stored Download before pausing.
        super.pauseDownload2(DownloadDataManager.getInstance().findDownload(jobId), shouldReStart, deleted);
    }

    /**
     * 删除下载record
     */
    @Override
    public boolean deleteDownloadRecord(Long jobId) {
        try {
            // The record is read before it is deleted, so the remote queue can still be told which
            // Download to drop.
            Download download = DownloadDataManager.getInstance().findDownload(jobId);
            DownloadDataManager.getInstance().deleteDownload(jobId);
            IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
            // When the service is not connected, only the local record is removed. Any exception
            // returns false.
            if (downloader != null && download != null) {
                downloader.removeFromDownload(download);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void removeDownload(long jobId, OnDownloadRemoveListener onDownloadRemoveListener) {
        super.removeDownload(jobId, onDownloadRemoveListener);
    }
}
