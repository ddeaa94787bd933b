/*
 * Decides whether a newer feedback resource must be fetched and, if so, downloads it, checks its
 * MD5 and records its version. checkAndDownload calls checkVersion, which compares the configured,
 * stored and built-in version numbers and may clear local data in the background. The download
 * listener then calls verifyMd5 and, on a match, addFeedbackVersion, which saves the configured
 * version so later checks see it as local.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackConfig;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.util.FeedbackFiles;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FeedbackVersionChecker {
    /**
     * Returns false on both paths, including when a download is started; the outcome shows only in
     * the listener's logs, the file on disk and the stored version.
     */
    public boolean checkAndDownload() {
        if (!checkVersion()) {
            LogUtils.error("feedback checkVersion: false");
            return false;
        }
        // The URI comes from the feedback_url preference; verifyMd5 later reads
        // FeedbackFiles.feedbackFilePath rather than this folder and name.
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(FeedbackFiles.feedbackFileName)
                .setUri(com.dorvinia.lizhifm.util.AppPreferences.getString("feedback_url"))
                .setResumable(false)
                .setFolder(new File(FeedbackFiles.feedbackDir))
                .build();
        DownloadManager.getInstance().download(request, "imagePicker", new DownloadListener() {

            @Override
            public void onStarted(String id) {
                LogUtils.error("feedback download: onStarted");
            }

            @Override
            public void onConnecting(String id) {
                LogUtils.error("feedback download: onConnecting");
            }

            @Override
            public void onConnected(String id, long total, boolean isRangeSupport) {
                LogUtils.debug("feedback download: onConnected");
            }

            @Override
            public void onProgress(String id, long current, long total, int progress) {
                LogUtils.debug("feedback download: onProgress " + progress);
            }

            @Override
            public void onCompleted(String id) {
                LogUtils.debug("feedback download: onCompleted");
                // A missing or mismatched file is deleted and no version is saved, so the next
                // checkVersion still sees the older local version and requests the download again.
                if (!verifyMd5()) {
                    File file = new File(FeedbackFiles.feedbackFilePath);
                    file.delete();
                    return;
                }
                // The version is saved only after a matching checksum, which keeps the stored
                // local version tied to a verified file.
                addFeedbackVersion();

            }

            @Override
            public void onDownloadPaused(String id) {
                LogUtils.error("feedback download: onDownloadPaused");
            }

            @Override
            public void onDownloadCanceled(String id) {
                LogUtils.error("feedback download: onDownloadCanceled");
            }

            @Override
            public void onFailed(String id, DownloadException e) {
                // The stack trace is printed before the log line; no retry is made here.
                e.printStackTrace();
                LogUtils.error("feedback download: onFailed");
            }
        });
        return false;
    }

    /**
     * 比较配置、本地、内置版本号
     *
     * @return 是否需要更新资源
     */
    private boolean checkVersion() {
        boolean isNeed = false;
        int versionApp = com.dorvinia.lizhifm.util.AppPreferences.getInt("feedback_vesion", 0);
        int versionLocal = 0;
        // versionLocal stays 0 when the database or its storage is unavailable.
        if (AppDbManager.getInstance().getDatabase() != null && AppDbManager.getInstance().getDatabase().getAdBannerStorage() != null) {
            versionLocal = AppDbManager.getInstance().getDatabase().getAdBannerStorage().getVersion();
        }
        int versionBuiltIn = FeedbackConfig.version;
        LogUtils.debug("feedback version-app/local/builtin:" + versionApp + "/" + versionLocal + "/" + versionBuiltIn);

        // The configured version must be strictly greater than both others. For example, app 5,
        // built-in 3, local 4 gives true; app 4 with local 4 gives false.
        if (versionApp > versionBuiltIn && versionApp > versionLocal) {
            isNeed = true;
        }
        // This runs regardless of isNeed. For example, with built-in 3 and local 0 (nothing saved
        // yet), cleanup is scheduled on every check.
        if ( versionBuiltIn > versionLocal ) {
            //内置版本高于本地版本时，删除本地文件和数据库记录
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                    File file = new File(FeedbackFiles.feedbackFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (AppDbManager.getInstance().getDatabase() != null) {
                        AppDbManager.getInstance().getDatabase().getAdBannerStorage().deleteVersion();
                    }
                    LogUtils.debug("feedback delete file and remove DB");
                    e.onNext(true);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            LogUtils.debug("feedback: delete file and remove DB success");
                        }
                    });
        }
        return isNeed;
    }

    /**
     * 校验md5
     */
    private boolean verifyMd5() {
        String md5 = com.dorvinia.lizhifm.util.AppPreferences.getString("feedback_md5");
        String digestFile = "";
        File file = new File(FeedbackFiles.feedbackFilePath);
        // A missing file fails verification before any digest is attempted.
        if (!file.exists()) {
            LogUtils.debug("feedback verifyMD5 :the md5 is not equal");
            return false;
        }
        try {
            // If digesting throws, digestFile keeps its initial value and the comparison below
            // still runs.
            digestFile = DigestUtils.digestFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both strings are upper-cased so hex digests match regardless of letter case; for
        // example, "ab12" equals "AB12".
        if (digestFile.toUpperCase().equals(md5.toUpperCase())) {
            return true;
        }
        LogUtils.debug("feedback verifyMD5 :the md5 is not equal");
        return false;
    }

    private void addFeedbackVersion() {
        // getData performs the save through RxDB; its 0L return is passed to onSucceed, which only
        // logs.
        RxDB.fetchData(new RxDB.RxGetDBDataListener<Long>() {

            @Override
            public Long getData() {
                // This is the same key checkVersion reads as versionApp. Once 5 is saved, the next
                // check sees local 5, and 5 > 5 fails, so no download happens until the configured
                // version rises.
                int version = com.dorvinia.lizhifm.util.AppPreferences.getInt("feedback_vesion", 0);
                LogUtils.debug("feedback addFeedbackVersion vesion: " + version);
                if (AppDbManager.getInstance().getDatabase() != null) {
                    AppDbManager.getInstance().getDatabase().getAdBannerStorage().saveVersion(version);
                }
                return 0L;
            }

            @Override
            public void onFail() {
                LogUtils.debug("feedback addFeedbackVersion: fail");
            }

            @Override
            public void onSucceed(Long versionInfo) {
                LogUtils.debug("feedback addFeedbackVersion: success");

            }
        });
    }

}
