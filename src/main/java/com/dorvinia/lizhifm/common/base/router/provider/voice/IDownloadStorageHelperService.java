/*
 * Declares storage operations over Download records. It covers queries by status, voice id and
 * completion, counts, insertion, update, replacement and deletion, and registration of a
 * DownloadStorage data-change listener. The update and replace calls also take a needNotify flag
 * alongside the record.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

public interface IDownloadStorageHelperService extends IBaseService {

    /**
     * Takes an int status and a limit argument for the size of the returned list.
     */
    List<Download> getDownloadByDownloadStatus(int downloadStatus, int limit);

    Download getDownloadByVoiceId(long voiceId);

    int getDownloadCount();

    /**
     * Overload taking an int filter value; the form above takes no argument.
     */
    int getDownloadCount(int propertyFilterBy);

    List<Download> getUnFinishedDownloads(int getFinalStatus);

    int getDownloadSuccessAndFileExistCount();

    void pauseAllDownload();

    long addDownload(Download download);

    boolean isDownloadFinished(long voiceId);

    void updateDownload(Download download, boolean needNotify);

    /**
     * Deletion is overloaded: by voice id here, or by a Download object in the later
     * deleteDownload call.
     */
    void deleteDownload(long voiceId);

    void replaceDownload(Download download, boolean needNotify);

    void deleteDownload(Download download);

    void addOnDownloadDataChangedListener(DownloadStorage.OnDownloadDataChangedListener changedListener);
}
