/*
 * Handles voice downloads on top of DownloadTaskController, with most methods forwarding to the
 * base class. deleteDownloadRecord pauses the job and removes it from the remote downloader. It
 * then updates the stored records and drops the voice from the play list when it is the one being
 * played. Finally it deletes the audio file and the job's .prop file.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;

/**
 *
 * Voice类型的下载任务管理,继承自{@link DownloadTaskController}
 *
 */
public class VoiceDownloadRemover extends DownloadTaskController {

    public VoiceDownloadRemover() {
        super();
    }

    /**
     * 从DownloadVoiceManager中返回下载信息
     */
    public DownloadingData getDownloadingData(long voiceId) {
        return DownloadVoiceManager.getInstance().getDownloadingData(voiceId);
    }

    /**
     * 处理下载
     */
    @Override
    public void handleDownloadAction(Context context, final Download download, boolean shouldNotAuthCheck) {
        super.handleDownloadAction(context, download, shouldNotAuthCheck);
    }

    /**
     * 移除下载任务
     */
    @Override
    public void removeDownload(long jobId, OnDownloadRemoveListener onDownloadRemoveListener) {
        super.removeDownload(jobId, onDownloadRemoveListener);
    }


    /**
     * 删除下载记录
     */
    @Override
    public boolean deleteDownloadRecord(Long jobId){
        // A non-positive id skips all work but still returns true.
        if (jobId > 0) {

            PlayListManager.getInstance();
            // A current play list is needed to read its group id; without one, nothing is removed
            // and false is returned.
            if (PlayListManager.getPlayList() == null) {
                return false;
            }
            PlayListManager.getInstance();
            long playListId = PlayListManager.getPlayList().getGroupId();
            Download download = null;
            try {
                IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
                // Without a connected service, stored download state is cleared and download stays
                // null, so the method returns false below.
                if (downloader == null) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                } else {
                    // Pauses first, then looks up the stored record and removes it from the remote
                    // queue.
                    downloader.pauseDownload(jobId, false);
                    download = DownloadDataManager.getInstance().findDownload(jobId);
                    if (download != null) {
                        downloader.removeFromDownload(download);
                    }
                }
            } catch (RemoteException e) {
                LogUtils.error(e);
            }

            // Only a record found while the service is connected goes on to the cleanup below.
            if (download == null) {
                return false;
            }
            PlayListManager.getInstance();
            Voice voice = PlayListManager.getPlayList().getPlayedVoice();

            // Saves the download record and sets the contribution's download_id for this job to 0.
            DownloadDataManager.getInstance().updateDownload(download);
            ContributionStorage.getInstance().updateField(jobId, "download_id", 0L);

            // 播放记录里删除
            if (playListId == 4L
                    && voice != null && voice.voiceId == jobId) {
                PlayListManager.getInstance();
                // Runs only when the play list group is 4 and its played voice is this job; the
                // voice is then deleted from list 2.
                PlayListManager.deleteVoice(2L, jobId);
            }
            // A known file path is deleted directly. Otherwise the file name is guessed from the
            // URL, so a URL ending in a.mp3 gives downloadPath + a.mp3.
            if (download.filePath != null) {
                FileUtils.deleteFile(new File(download.filePath));
            } else if (download.url != null) {
                FileUtils.deleteFile(new File(
                        PathManager.getInstance().getDownloadPath() + URLUtil.guessFileName(download.url, null, null)));
            }
            // 删除属性文件
            FileUtils.deleteFile(new File(PathManager.getInstance().getDownloadPath() + jobId + ".prop"));
        }
        return true;
    }



}
