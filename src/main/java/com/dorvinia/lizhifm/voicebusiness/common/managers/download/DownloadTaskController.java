/*
 * Starts, pauses and removes voice downloads through the remote downloader that
 * DownloadVoiceManager supplies, and saves each state change through DownloadDataManager. If no
 * downloader is available, each public entry point first clears download storage. It then passes
 * runServiceTask a Runnable that calls a private internal version of the same step. That internal
 * version makes no further attempt: if the downloader is still missing, it only clears storage
 * again. handleDownloadAction chooses between starting, pausing and opening the download list
 * based on the current status. Removal runs the subclass's deleteDownloadRecord on an RxJava io
 * thread and reports the result on the Android main thread.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadListActivity;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 任务管理控制器
 */

public abstract class DownloadTaskController {

    /**
     * Sets status 1, adds the download to the downloader's queue, saves it, then calls
     * alertDownload. The status is assigned before queueing and saving so both see the value 1.
     * Every exception is logged and swallowed, so the caller receives no failure signal.
     */
    public void startDownload3(final Download download, final boolean updateView) {
        // Only status 2 is rejected, so a download already at status 1 passes and is queued and
        // saved again.
        if (download != null && download.status != 2) {
            try {
                final IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
                // A missing downloader clears storage and defers the start to
                // startDownloadInternal; the download is neither queued nor saved in this call.
                if (downloader == null) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                    DownloadVoiceManager.getInstance().runServiceTask(new Runnable() {
                        @Override
                        public void run() {
                            startDownloadInternal(download, updateView);
                        }
                    });
                } else {
                    LogUtils.debug("Downloader startDownload now download.name=%s", download.name);
                    download.status = 1;
                    downloader.addToDownload(download);
                    DownloadDataManager.getInstance().saveDownload(download, updateView);
                    downloader.alertDownload();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Repeats the ready branch of startDownload3 without the status check and without deferring
     * again. If the downloader is still null, storage is cleared and the start request is dropped.
     */
    private void startDownloadInternal(Download download, boolean updateView) {
        if (download != null) {
            try {
                final IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
                if (downloader == null) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                } else {
                    LogUtils.debug("Downloader startDownloadInternal when service set up download.name=%s", download.name);
                    download.status = 1;
                    downloader.addToDownload(download);
                    DownloadDataManager.getInstance().saveDownload(download, updateView);
                    downloader.alertDownload();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Acts only on status 1 or 2. It sets status 4, removes the download from the queue, and saves
     * it with needUpdateState as the view flag. It then tells the downloader to pause the voice,
     * with needWriteFile passed through, and finally calls alertDownload.
     */
    public void pauseDownload2(final Download download, final boolean needUpdateState, final boolean needWriteFile) {
        if (download != null && (download.status == 2 || download.status == 1)) {
            try {
                final IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
                if (downloader == null) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                    if (downloader == null) {
                        DownloadDataManager.getInstance().clearDownloadStorage();
                        DownloadVoiceManager.getInstance().runServiceTask(new Runnable() {
                            @Override
                            public void run() {
                                pauseDownloadInternal(download, needUpdateState, needWriteFile);
                            }
                        });
                    }
                } else {
                    LogUtils.debug("Downloader pauseDownload now download.name=%s", download.name);
                    download.status = 4;
                    downloader.removeFromDownload(download);
                    DownloadDataManager.getInstance().saveDownload(download, needUpdateState);
                    // Status is read again after saveDownload, so pauseDownload runs only if the
                    // value is still 4 at this point.
                    if (4 == download.status) {
                        downloader.pauseDownload(download.voiceId, needWriteFile);
                    }
                    downloader.alertDownload();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Runs only from the Runnable scheduled in pauseDownload2, which has already checked the
     * download and its status. Apart from logging, it performs the same steps as the ready branch
     * there.
     */
    private void pauseDownloadInternal(Download download, boolean needUpdateState, boolean needWriteFile) {
        try {
            final IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
            if (downloader == null) {
                DownloadDataManager.getInstance().clearDownloadStorage();
                if (downloader == null) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                }
            } else {
                LogUtils.error("Downloader pauseDownloadInternal when service set up download.name=%s", download.name);
                download.status = 4;
                downloader.removeFromDownload(download);
                DownloadDataManager.getInstance().saveDownload(download, needUpdateState);
                if (4 == download.status) {
                    downloader.pauseDownload(download.voiceId, needWriteFile);
                }
                downloader.alertDownload();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    /**
     * Status 4 leads to startDownload3 with updateView forced to true. Statuses 1 and 2 pause with
     * both flags true. Status 8 opens the download list. Any other status, like a null download,
     * does nothing.
     */
    public void handleDownloadAction(Context context, final Download download, boolean updateView) {
        if (download == null) {
            return;
        }
        switch (download.status) {
            // paused: resume, asking first when not on wifi
            case 4:
                // A confirmation dialog is shown only when a network is available, it is not
                // Wi-Fi, and the context is a BaseActivity. In every other case, including having
                // no network at all, the download starts at once. Example: on mobile data from a
                // BaseActivity the start waits for the dialog to run the Runnable; from a plain
                // Context it starts immediately.
                if (NetworkUtils.isNetworkAvailable(context)
                        && !NetworkUtils.isWifiConnected(context)) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showPosiNaviDialog(
                                context.getString(R.string.download_alert_title),
                                context.getString(R.string.continue_download_alert_msg),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        startDownload3(download, true);
                                    }
                                });
                    } else {
                        startDownload3(download, true);
                    }
                } else {
                    startDownload3(download, true);
                }
                break;
            // waiting or downloading: pause
            case 1:
            case 2:
                pauseDownload2(download, true, true);
                break;
            // open the download list
            case 8:
                // The updateView argument matters only here; a false value leaves status 8 without
                // any effect.
                if (updateView) {

                    context.startActivity(DownloadListActivity.intentFor(context));
                }
                break;
            default:
                break;
        }
    }


    /**
     * The downloader's presence only decides whether removal is deferred; removeDownloadInternal
     * never uses the downloader itself.
     */
    public void removeDownload(final long rowId, final OnDownloadRemoveListener listener) {
        if (DownloadVoiceManager.getInstance().getRemoteDownloader() == null) {
            DownloadDataManager.getInstance().clearDownloadStorage();
            DownloadVoiceManager.getInstance().runServiceTask(new Runnable() {
                @Override
                public void run() {
                    removeDownloadInternal(rowId, listener);
                }
            });
        } else {
            removeDownloadInternal(rowId, listener);
        }
    }

    /**
     * deleteDownloadRecord runs on the io scheduler and the result reaches the consumer on the
     * main thread, so the listener can touch views but the delete must not.
     */
    private void removeDownloadInternal(final long rowId, final OnDownloadRemoveListener listener) {
        io.reactivex.Observable.just(rowId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Long rowId) throws Exception {
                        return deleteDownloadRecord(rowId);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isRemoved) throws Exception {
                        LogUtils.debug("is remove success %s", isRemoved);
                        // The listener may be null, in which case the result is only logged.
                        if (listener != null && isRemoved != null) {
                            listener.onDownloadRemove(isRemoved);
                        }
                    }
                });
    }

    /**
     * Subclasses delete the record for rowId and return whether it was removed. This runs on an io
     * thread, not the main thread.
     */
    public abstract boolean deleteDownloadRecord(Long rowId);
}
