/*
 * Checks with the server for a newer app version and, when one is offered, downloads its APK into
 * the temp directory. run registers this task as a scene-end listener under key 10 and sends a
 * RequestCheckVersionScene. end reads the reply, starts the download if one is offered, and
 * unregisters. The download runs on the IO executor and either starts a new transfer or joins one
 * already running for the same URL. The shared CompleteHandler tells the task framework this task
 * is done: when no download is needed, when the file already exists, when progress reaches 1, or
 * when the download fails.
 */
package com.dorvinia.lizhifm.app.jobscheduler.jobs;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.managers.download.FileDownloader;
import com.dorvinia.lizhifm.common.netwoker.responses.CheckVersionScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestCheckVersionScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class ApkDownloadTask extends Task implements FileDownloader.OnDownloadListener, ITNetSceneEnd {

    /**
     * Scene sent by startRequest; end compares the incoming scene with it by identity, and clears
     * it at the end of every end call.
     */
    private RequestCheckVersionScene request;
    /**
     * Given to the Task in the constructor; calling complete() on it marks this task finished.
     */
    private CompleteHandler completeHandler = new CompleteHandler();

    public ApkDownloadTask(int number) {
        // Number 3, for example, gives the name "DownloadNewVersionAPKTask3".
        super("DownloadNewVersionAPKTask" + number);
        this.setCompleteHandler(completeHandler);
    }

    @Override
    public void run() {
        startRequest();
    }

    private void startRequest() {
        // The listener is registered before the send, so a fast reply still reaches end.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, this);
        request = new RequestCheckVersionScene(1);
        NetworkState.getNetCore().send(request);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LZModelsPtlbuf.update update = null;
        boolean downloadable = false;
        // Only the matching scene with errType 0 or 4 is read; any other callback falls through to
        // the immediate completion below.
        if ((request == scene) && (errType == 0 || errType == 4)) {
            RequestCheckVersionScene requestCheckVersionScene = (RequestCheckVersionScene) scene;
            if (requestCheckVersionScene.request != null) {
                CheckVersionScene checkVersionScene = (CheckVersionScene) requestCheckVersionScene.request.getResponse();
                // Only rcode 1 starts a download; downloadable then skips the complete() below,
                // leaving completion to startDownload or the download callbacks.
                if (checkVersionScene.responseCheckVersion.getRcode() == 1) {
                    update = checkVersionScene.responseCheckVersion.getUpdate();
                    startDownload(update.getUrl(), update.getVersion());
                    downloadable = true;
                }
            }
        }

        if (!downloadable) {
            // 不用下载
            LzLogger.tag("DownloadNewVersionAPKTask").d(" don't download apk file");
            completeHandler.complete();
        }

        // Runs on every path, whether or not the callback matched.
        NetworkState.getNetCore().removeNetSceneEndListener(10, this);
        request = null;
    }

    private void startDownload(final String url, final String version) {
        // Version "5.1.0" gives LizhiPai5.1.0.apk under the temp path, so each version has its own
        // file.
        final File apkFile = new File(PathManager.getInstance().getTmpPath(),
                buildApkFileName(version));
        if (!FileDownloader.isDownloaded(apkFile)) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked on the IO thread; if the URL is already downloading, this task joins
                    // as a listener instead of starting a second transfer.
                    if (!FileDownloader.isDownloading(url)) {
                        LzLogger.tag("DownloadNewVersionAPKTask").d(" download apk file:" + apkFile.getPath());
                        FileDownloader.downloadFile(url, apkFile, ApkDownloadTask.this);
                    } else {
                        LogUtils.debug("UpdateVersionUtil startDownloadNewVersion is downloading url=%s", url);
                        FileDownloader.addDownloadListener(url, ApkDownloadTask.this);
                    }
                }
            });
        } else {
            LzLogger.tag("DownloadNewVersionAPKTask").d(" download apk file has exist");
            completeHandler.complete();
        }
    }

    private String buildApkFileName(String version) {
        return "LizhiPai" + version + ".apk";
    }

    @Override
    public void onProgressChanged(float v) {
        LzLogger.tag("DownloadNewVersionAPKTask").d(" onProgressChanged:" + v);
        // v is a fraction of the download; only 1 or more completes the task.
        if (v >= 1) {
            completeHandler.complete();
        }
    }

    @Override
    public void onDownloadFailed(Exception e) {
        LzLogger.tag("DownloadNewVersionAPKTask").d(" onDownloadFailed:" + e.getMessage());
        // A failure also completes the task, so it never stays pending.
        completeHandler.complete();
    }

}
