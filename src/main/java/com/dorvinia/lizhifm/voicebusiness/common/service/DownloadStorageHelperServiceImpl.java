/*
 * Adapts the download storage provider contract onto the DownloadDataManager singleton. Every
 * method fetches DownloadDataManager.getInstance() on each call, forwards its arguments unchanged
 * and returns the manager's result. No state is held here, so all reads and writes go through that
 * one shared manager. Listeners from addOnDownloadDataChangedListener are handed straight to it.
 * Writes that take an emitUpdate flag pass it through as given, so the manager decides whether a
 * change is announced.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadStorageHelperService;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

public class DownloadStorageHelperServiceImpl implements IDownloadStorageHelperService {

    @Override
    public void pauseAllDownload() {
        DownloadDataManager.getInstance().clearDownloadStorage();
    }

    @Override
    public int getDownloadSuccessAndFileExistCount() {
        return DownloadDataManager.getInstance().getDownloadTotal();
    }

    @Override
    public int getDownloadCount() {
        return DownloadDataManager.getInstance().getTotalCount();
    }

    @Override
    public int getDownloadCount(int status) {
        return DownloadDataManager.getInstance().countDownloadsByStatus(status);
    }

    @Override
    public Download getDownloadByVoiceId(long voiceId) {
        return DownloadDataManager.getInstance().findDownload(voiceId);
    }

    @Override
    public void deleteDownload(long voiceId) {
        DownloadDataManager.getInstance().deleteDownload(voiceId);
    }

    @Override
    public void deleteDownload(Download downloadInfo) {
        DownloadDataManager.getInstance().deleteDownload(downloadInfo.voiceId);
    }

    @Override
    public void replaceDownload(Download download, boolean emitUpdate) {
        DownloadDataManager.getInstance().saveDownload(download, emitUpdate);
    }

    @Override
    public void addOnDownloadDataChangedListener(DownloadStorage.OnDownloadDataChangedListener listener) {
        DownloadDataManager.getInstance().addDataChangedListener(listener);
    }

    @Override
    public boolean isDownloadFinished(long voiceId) {
        return DownloadDataManager.getInstance().hasDownload(voiceId);
    }

    @Override
    public List<Download> getUnFinishedDownloads(int status) {
        return DownloadDataManager.getInstance().getDownloadsByStatus(status);
    }

    @Override
    public List<Download> getDownloadByDownloadStatus(int downloadStatus, int offset) {
        return DownloadDataManager.getInstance().getDownloadPage(downloadStatus, offset);
    }

    @Override
    public long addDownload(Download download) {
        return DownloadDataManager.getInstance().insertDownload(download);
    }

    @Override
    public void updateDownload(Download download, boolean emitUpdate) {
        DownloadDataManager.getInstance().saveOrUpdateDownload(download, emitUpdate);
    }
}
