/*
 * Checks with the server for a newer app build and carries the result through to installation.
 * checkVersion sends a RequestCheckVersionScene, and the network core reports back through end().
 * end() then picks one of four paths: an update dialog, a silent Wi‑Fi download with notification
 * progress, a forced download with a blocking progress dialog, or an immediate install. The
 * download listeners compare the finished file's digest with the md5 field before offering it.
 * Installation always goes through HandleUpdateActivity, which on Android O and later first asks
 * for permission to install unknown apps. The instance fields updateType, entryMode, autoInstall
 * and md5 are shared between the request result and these asynchronous listeners.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.contentprovider.LzFileProvider;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.UpdateVersionDialog;
import com.dorvinia.lizhifm.common.managers.download.FileDownloader;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.CheckVersionRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.CheckVersionScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestCheckVersionScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * One instance handles one check and any download it starts. The listener inner classes read and
 * even reassign its fields, so a field changed after the download starts changes how completion is
 * handled.
 */
public class UpdateVersionUtil implements ITNetSceneEnd {
    /**
     * onFinish is called when the server says the build is current, when the request fails, or
     * when an update is found and its dialog value is not NORMAL_DIALOG_UPDATE_TYPE. Any other
     * rcode returns without calling it.
     */
    public interface OnCheckVersionListener {
        void onFinish();
    }
    /**记录点击了确定升级按钮 */
    public static boolean updateConfirmed = false;
    public static boolean installPromptShown = false;

    /** 强制更新类型 */
    private static final int FORCE_UPDATE_TYPE = 17;
    /** 普通更新类型 */
    private static final int NORMAL_UPDATE_TYPE = 16;
    /** 普通弹窗 */
    private static final int NORMAL_DIALOG_UPDATE_TYPE = 1;
    /** 自动安装 */
    private boolean autoInstall = false;
    /**
     * Non-null only when the constructor's context is a BaseActivity. Every dialog in this class
     * is shown only through it, so a plain Context gets toasts and notifications but no dialogs.
     */
    private BaseActivity activity;
    /**
     * Held weakly, so every callback re-reads it and skips its work when the referent has been
     * cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Posts both the progress notification and the result notification under the fixed id 12292.
     * Each new post therefore replaces the previous one instead of stacking.
     */
    private NotificationManager notificationManager;
    /**
     * Non-null while a request is in flight. checkVersion uses it to ignore duplicate calls, and
     * end() uses it to ignore scenes it did not send.
     */
    private RequestCheckVersionScene checkScene;
    /**
     * APK files are named prefix + version + ".apk" inside the temp path. startDownload relies on
     * this pattern to decide which files to keep.
     */
    private final static String APK_FILE_PREFIX = "LizhiPai";
    /**
     * Marks a check the user started. It enables the checking progress dialog and the "already
     * latest" toast, and it bypasses the install-dialog throttling in showInstallDialog.
     */
    private boolean showProgress;
    /**
     * Always FORCE_UPDATE_TYPE or NORMAL_UPDATE_TYPE. The constructor sets it first, and end()
     * overwrites it once the server's minimum version is known.
     */
    private int updateType;
    /**
     * Caller-supplied mode. Value 0 enables the progress dialog, error and downloading toasts, and
     * direct installer launch; value 1 selects a different exposure event in showUpdateDialog.
     */
    private int entryMode;
    /**
     * When true, end() unregisters this object from the net core's scene-end listeners for type 10
     * once its own scene returns.
     */
    private boolean pushRegistered;
    /**
     * Expected digest of the APK, taken from the update response or from the "update_md5" extra.
     * When it is null, every digest comparison fails and the download is treated as corrupt.
     */
    private String md5;
    private OnCheckVersionListener checkListener;

    /**
     * Delegates entirely to the host module located through ServiceLocator.
     */
    public static Intent getUpdateIntent(Context context, int type) {
        return ServiceLocator.HostServices.hostModule.createUpdateIntent(context, type);
    }

    public static Intent getInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = LzFileProvider.getFileUri(context, new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.setData(uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Instead of returning the installer intent directly, it wraps it as an extra of
        // HandleUpdateActivity. Every install path therefore passes through that activity's
        // unknown-sources permission check first.
        return HandleUpdateActivity.intentFor(context, intent);
    }

    /**
     * Any updateType other than 17 is normalised to NORMAL_UPDATE_TYPE. For example, 0 or 1
     * becomes 16, so later comparisons only ever see the two known values.
     */
    public UpdateVersionUtil(Context context, int updateType, boolean showProgress, OnCheckVersionListener checkListener) {
        contextRef = new WeakReference<Context>(context);
        if (context instanceof BaseActivity) {
            // The cast reads back through the weak reference just created. The strong activity
            // field still keeps that BaseActivity reachable for this object's lifetime.
            activity = (BaseActivity) contextRef.get();
        }
        this.showProgress = showProgress;
        if (updateType != FORCE_UPDATE_TYPE) {
            this.updateType = NORMAL_UPDATE_TYPE;
        } else {
            this.updateType = updateType;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs only on API 26 and later, and its return value is discarded.
            NotificationHelper.getChannelId(1);
        }
        this.checkListener = checkListener;
    }

    public void setCheckListener(OnCheckVersionListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setPushRegistered(boolean pushRegistered) {
        this.pushRegistered = pushRegistered;
    }

    /**
     * Does nothing while a previous request is still pending, so repeated taps send only one
     * request. The progress dialog appears only in mode 0 with showProgress and an activity. Its
     * cancel action cancels the in-flight scene through the net core.
     */
    public void checkVersion(int entryMode) {
        if (checkScene == null) {
            this.entryMode = entryMode;
            if (showProgress && activity != null && this.entryMode == 0) {
                activity.showProgressDialog(activity.getString(R.string.about_check_version), true, new Runnable() {
                    @Override
                    public void run() {
                        if (checkScene != null) {
                            NetworkState.getNetCore().cancel(checkScene);
                        }
                    }
                });
            }
            // entryMode travels inside the scene. end() later reads it back from the field, so the
            // two always agree for a given request.
            checkScene = new RequestCheckVersionScene(entryMode);
            NetworkState.getNetCore().send(checkScene);
        }
    }

    /**
     * 设置是否立即安装升级包
     */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /**
     * Called by the net core when any scene it is listening for ends. Only the scene this instance
     * sent is handled. checkScene is cleared first so a new checkVersion can proceed even if the
     * handling below throws.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils
                .error("UpdateVersionUtil end errType=%s,errCode=%s,errMsg=%s,scene=%s,mMode=%s", errType, errCode, errMsg,
                        scene, entryMode);
        if (checkScene == scene) {
            if (pushRegistered) {
                NetworkState.getNetCore().removeNetSceneEndListener(10, this);
            }
            checkScene = null;
            if (activity != null) {
                activity.dismissProgressDialog();
            }
            final Context context = contextRef.get();
            // errType 0 and 4 both go down the response-parsing path. Any other errType is treated
            // as a network failure.
            if (errType == 0 || errType == 4) {
                RequestCheckVersionScene requestCheckVersionScene = (RequestCheckVersionScene) scene;
                if (requestCheckVersionScene.request != null) {
                    final CheckVersionScene checkVersionScene = (CheckVersionScene) requestCheckVersionScene.request.buildResponse();
                    CheckVersionRequest request = (CheckVersionRequest) requestCheckVersionScene.request.buildRequest();
                    final int rcode = checkVersionScene.responseCheckVersion.getRcode();
                    // Only rcode 0 (current) and 1 (update available) are handled. Any other code
                    // leaves this method without a toast, a dialog or onFinish.
                    switch (rcode) {
                        case 0:
                            // Clears config keys 26 and 50 and stores the installed version code
                            // under key 28. Observers of "newAppVersionChanged" are then notified
                            // so they re-read these values.
                            SessionDbHolder.getConfigDb().setValue2(26, 0);
                            SessionDbHolder.getConfigDb().setValue2(50, 0);
                            SessionDbHolder.getConfigDb().setValue2(28,
                                    DeviceUtils2.getVersionCode(AppContext.getContext()));
                            NotificationCenter.getInstance().postNotification("newAppVersionChanged");
                            if (showProgress && context != null) {
                                PayMessageUtils.showShortToast(context,context.getString(R.string.about_dialog_true_msg));
                            }
                            if (checkListener != null) {
                                LogUtils.debug("onFinish");
                                checkListener.onFinish();
                            }
                            break;
                        case 1:
                            int dialog = checkVersionScene.responseCheckVersion.getDialog();
                            LZModelsPtlbuf.update update = checkVersionScene.responseCheckVersion.getUpdate();
                            String url = update.getUrl();
                            md5 = update.getMd5();
                            String updateInfo = "";
                            String version = update.getVersion();
                            // The request's version field selects the flow: 1 means download
                            // without asking first, and 0 means show the update dialog. Other
                            // values skip both branches.
                            int checkFlag = request.version;
                            // Key 50 is set to 1 whenever an update is offered. It is reset to 0
                            // on the rcode 0 path.
                            SessionDbHolder.getConfigDb().setValue2(50, 1);
                            LogUtils
                                    .error("UpdateVersionUtil end url=%s,info=%s,vertion=%s,minversion=%s,dialog=%s", url,
                                            updateInfo, version, update.getMinVersion(), dialog);
                            int versionCode = DeviceUtils2.getVersionCode(AppContext.getContext());
                            // Forced when the server's minimum exceeds the installed code.
                            // Example: minVersion 300 and installed 290 gives FORCE, with
                            // force-feature text, falling back to the normal feature text when
                            // blank. Installed 300 or above gives NORMAL.
                            if (update.getMinVersion() > versionCode) {
                                updateType = FORCE_UPDATE_TYPE;
                                updateInfo = update.getForceFeature();
                                if (StringUtils2.isBlankOrNull(updateInfo)) {
                                    updateInfo = update.getFeature();
                                }
                                SessionDbHolder.getConfigDb()
                                        .setValue2(26, FORCE_UPDATE_TYPE);
                            } else {
                                updateType = NORMAL_UPDATE_TYPE;
                                updateInfo = update.getFeature();
                                SessionDbHolder.getConfigDb()
                                        .setValue2(26, 0);
                            }
                            // autoInstall bypasses the checkFlag choice and the blank-url check.
                            // The file is installed if already present, otherwise downloaded.
                            if (autoInstall) {
                                installOrDownload(url, version);
                            } else {
                                if (checkFlag == 1) {
                                   // With checkFlag 1 and a blank url nothing is started. onFinish
                                   // below can still fire.
                                   if (!StringUtils2.isBlankOrNull(url)) {
                                       if (updateType == FORCE_UPDATE_TYPE) {
                                           downloadAndInstall(url, updateInfo, version);
                                       } else {
                                           // The normal silent path downloads only on Wi‑Fi (see
                                           // autoDownloadNewVersion). The forced path downloads on
                                           // any network with a progress dialog.
                                           autoDownloadNewVersion(url, version, updateInfo, dialog);
                                       }
                                   }
                                } else if (checkFlag == 0) {
                                    showUpdateDialog(url, updateInfo, version);
                                }
                            }
                            // When dialog equals NORMAL_DIALOG_UPDATE_TYPE, the caller is not told
                            // the check finished here. Any other dialog value reports completion
                            // immediately, even though a download may still be running.
                            if (dialog != NORMAL_DIALOG_UPDATE_TYPE && checkListener != null) {
                                LogUtils.debug("onFinish");
                                checkListener.onFinish();
                            }
                            break;
                    }
                }
            } else {
                // Network errors are shown to the user only for mode 0. The listener is still
                // notified so the caller's flow continues.
                if (entryMode == 0 && context != null) {
                    PayMessageUtils.showNetworkError(context, errType, errCode, errMsg, scene);
                }
                if (checkListener != null) {
                    LogUtils.debug("onFinish");
                    checkListener.onFinish();
                }
            }
        }
    }

    /**
     * 自动下载新版本
     */
    private void autoDownloadNewVersion(String url, String version, String updateInfo, int dialog) {
        // Installs from the existing file only when it is complete, no recording or live session
        // is active, and dialog is the normal popup type. Each of the two services must also be
        // non-null. Otherwise it falls to the download branch, which runs only on Wi‑Fi.
        File file = new File(PathManager.getInstance().getTmpPath(), getApkFileName(version));
        LogUtils.debug("UpdateVersionUtil autoDownloadNewVersion mUpdateType=%s", updateType);
        if (FileDownloader.isDownloaded(file) && ServiceLocator.RecordServices.recordManager != null && !ServiceLocator.RecordServices.recordManager.isRecording()
                && ServiceLocator.LiveServices.livePlayer != null && !ServiceLocator.LiveServices.livePlayer.isLiving()
                && dialog == NORMAL_DIALOG_UPDATE_TYPE) {
            showInstallDialog(file, version, updateInfo);
        } else {
            Context context = contextRef.get();
            //有网络才能下载
            if (context != null && NetworkUtils.isWifiConnected(context)) {
                startDownload(url, version, updateInfo, dialog);
            }
        }
    }

    private String getApkFileName(String version) {
        // Example: version "5.2.0" produces prefix + "5.2.0.apk". A new version therefore never
        // reuses an older version's file.
        return APK_FILE_PREFIX + version + ".apk";
    }

    /**
     * 安装或下载新版本
     */
    private void installOrDownload(String url, String version) {
        // Used only when autoInstall is set. Here, unlike autoDownloadNewVersion, the recorder and
        // live player are dereferenced without null checks. The download gets dialog 0 and empty
        // update text, so no install dialog can follow.
        File file = new File(PathManager.getInstance().getTmpPath(), getApkFileName(version));
        if (FileDownloader.isDownloaded(file) && !ServiceLocator.RecordServices.recordManager.isRecording() && !ServiceLocator.LiveServices.livePlayer.isLiving()) {
            installApk(file);
        } else {
            startDownload(url, version, "", 0);
        }
    }

    /**
     * 开始下载新版本
     */
    private void startDownload(final String url, final String version, final String updateInfo, final int dialog) {
        // The file work and download registration run on the IO executor. The toast below is shown
        // on the calling thread right after queuing, before the download has actually started.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(PathManager.getInstance().getTmpPath(), getApkFileName(version));
                //删除无用的APK
                File dir = new File(PathManager.getInstance().getTmpPath());
                // Deletes every file in the temp directory except this version's APK and its
                // ".prop" companion. APKs of other versions and any other temp files are removed.
                File[] files = dir.listFiles();
                LzLogger.info((Object) "UpdateVersionUtil start auto download！");
                if (files != null) {
                    String apkName = APK_FILE_PREFIX + version + ".apk";
                    String prop = APK_FILE_PREFIX + version + ".apk" + ".prop";
                    for (File f : files) {
                        if (!apkName.equals(f.getName()) && !prop.equals(f.getName())) {
                            LzLogger.info("UpdateVersionUtil delete file, the file name is %s", f.getName());
                            f.delete();
                        }
                    }
                }
                try {
                    LogUtils.debug("UpdateVersionUtil startDownloadNewVersion mUpdateType=%s", updateType);
                    FileDownloader.OnDownloadListener listener;
                    // Normal updates report progress in the notification shade. Because the
                    // listener's showDialog is !autoInstall, completion is handled by the install
                    // dialog or notification logic. Forced updates get the blocking progress
                    // dialog instead.
                    if (updateType == NORMAL_UPDATE_TYPE) {
                        // Resets key 26 and notifies observers, as the rcode 0 path does, before
                        // the normal-type download begins.
                        SessionDbHolder.getConfigDb().setValue2(26, 0);
                        NotificationCenter.getInstance().postNotification("newAppVersionChanged");
                        listener = new NotificationDownloadListener(url, file.getAbsolutePath(), !autoInstall, version, updateInfo, dialog);
                    } else {
                        listener = new ProgressDialogListener(url, file.getAbsolutePath(), updateInfo, version);
                    }
                    // If the same url is already downloading, this listener joins the running
                    // download instead of starting a second one into the same file.
                    if (!FileDownloader.isDownloading(url)) {
                        FileDownloader.downloadFile(url, file, listener);
                    } else {
                        LogUtils.debug("UpdateVersionUtil startDownloadNewVersion is downloading url=%s", url);
                        FileDownloader.addDownloadListener(url, listener);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
        Context context = contextRef.get();
        if (entryMode == 0 && context != null) {
            PayMessageUtils.showLongToast(context, context.getString(R.string.notification_downloading_title,
                    context.getString(R.string.app_name)));
        }
    }

    /**
     * 下载并安装新版本apk
     */
    private void downloadAndInstall(final String url, final String updateInfo, final String version) {
        final File file = new File(PathManager.getInstance().getTmpPath(), getApkFileName(version));

        if (FileDownloader.isDownloaded(file)) {
            showUpdateDialog(url, updateInfo, version);
            LogUtils.debug("qrt startInstallIntent url = %s version = %s ", url, version);
        } else {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileDownloader.OnDownloadListener listener;
                        if (updateType == NORMAL_UPDATE_TYPE) {
                            SessionDbHolder.getConfigDb().setValue2(26, 0);
                            NotificationCenter.getInstance().postNotification("newAppVersionChanged");
                            // showDialog is false here. For a normal update that is not
                            // auto-installed, completion therefore skips the dialog logic and
                            // launches the installer directly, but only when the archive's version
                            // code is higher than the installed one.
                            listener = new NotificationDownloadListener(url, file.getAbsolutePath(), false);
                        } else {
                            listener = new ProgressDialogListener(url, file.getAbsolutePath(), updateInfo, version);
                        }
                        if (!FileDownloader.isDownloading(url)) {
                            LogUtils.debug("UpdateVersionUtil startDownloadNewVersion url=%s", url);
                            FileDownloader.downloadFile(url, file, listener);
                        } else {
                            LogUtils.debug("UpdateVersionUtil startDownloadNewVersion is downloading url=%s", url);
                            FileDownloader.addDownloadListener(url, listener);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
            Context context = contextRef.get();
            if (entryMode == 0 && context != null) {
                PayMessageUtils.showLongToast(context, context.getString(R.string.notification_downloading_title,
                        context.getString(R.string.app_name)));
            }
        }
    }

    /**
     * Entry point used by DownloadNewVersionActivity to retry after a failed download. The mode is
     * stored first because the downloading toast and the progress-dialog listener read entryMode.
     */
    public void startUpdate(int mode, String url, String updateInfo, String version) {
        this.entryMode = mode;
        downloadAndInstall(url, updateInfo, version);
    }
    /**
     * 是否显示升级弹窗
     */
    private void showUpdateDialog(final String url, final String updateInfo, final String version) {
        final Context context = contextRef.get();
        if (context != null) {
            final UpdateVersionDialog dialog = new UpdateVersionDialog(context, version, updateInfo);
            dialog.setOnEventCallBack(new UpdateVersionDialog.OnEventCallBack() {

                @Override
                public void onUpdate() {
                    // Sets the static flag before installing or downloading. Every
                    // NotificationDownloadListener in the process then posts its notifications,
                    // even ones created earlier with showDialog true.
                    updateConfirmed = true;
                    File file = new File(PathManager.getInstance().getTmpPath(), getApkFileName(version));
                    if (FileDownloader.isDownloaded(file)) {
                        installApk(file);
                    } else {
                        downloadAndInstall(url, updateInfo, version);
                    }
                    UmsAgent.b(activity, "EVENT_SETTING_UPGRADE_YES");
                }

                @Override
                public void onCancel() {
                    // Declining a forced update calls setAbsolutelyExit on the host app manager.
                    // Declining a normal update only closes the dialog.
                    if (updateType == FORCE_UPDATE_TYPE) {
                        ServiceLocator.HostServices.lzAppMgr.setAbsolutelyExit(context);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Compares the exact class, so only a DownloadNewVersionActivity host is
                    // finished when the dialog closes. Subclasses and other activities stay open.
                    if (dialog.getContext().getClass() == DownloadNewVersionActivity.class) {
                        ((DownloadNewVersionActivity) dialog.getContext()).finish();
                    }
                }
            });
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
                // Mode 0 and mode 1 report different exposure events. Other modes report nothing.
                if (entryMode == 0) {
                    UmsAgent.b(activity, "EVENT_SETTING_UPGRADE_EXPOSURE");
                } else if (entryMode == 1) {
                    AnalyticsReporter
                            .reportTypeEvent(activity, "EVENT_FINDER_UPGRADE_EXPOSURE", updateType == FORCE_UPDATE_TYPE ? 1 : 0,
                                    1);
                }
            }
        }
    }

    /**
     * Returns -1 when the version cannot be read. With a null fileName it reads the installed
     * package; otherwise it reads the downloaded archive's manifest.
     */
    private int getVersionCode(Context context, String fileName) {
        int ver = -1;

        PackageManager pm = context.getPackageManager();
        if (fileName == null) {
            try {
                ver = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LzLogger.error(e);
            }
        } else {
            PackageInfo info = pm.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
            ver = info.versionCode;
        }
        return ver;
    }

    /**
     * Returns false on any exception and whenever md5 is null, since the digest string never
     * equals null.
     */
    private boolean isDownloadMatched(String filePath) {
        try {
            return DigestUtils.digestFile(new File(filePath)).equals(md5);
        } catch (Exception e) {
            LzLogger.error(e);
            return false;
        }
    }

    /**
     * Does nothing once the context has been cleared. The installer itself starts only after
     * HandleUpdateActivity's permission check.
     */
    private void installApk(File file) {
        Context context = contextRef.get();
        if (context != null) {
            context.startActivity(getInstallIntent(context, file.getAbsolutePath()));
            AnalyticsReporter.reportTypeEvent(activity, "EVENT_FINDER_UPGRADE_YES",
                    updateType == FORCE_UPDATE_TYPE ? 1 : 0, 1);
        }
    }

    /**
     * 是否显示安装弹窗
     */
    private void showInstallDialog(final File file, final String version, final String updateInfo) {
        // Forced updates only log here. Their install prompt comes from the progress dialog or the
        // update dialog instead.
        if (updateType == FORCE_UPDATE_TYPE) {
            LogUtils.debug("showInstallDialog mUpdateType force");
        } else {
            boolean showDialog = false;
            String newestVersion = AppPrefs.getNewestVersion();
            // A different version from the one last prompted resets the counters, so each new
            // version starts its throttling from zero.
            if (version != null && !version.equals(newestVersion)) {
                AppPrefs.setLastCheckVersionTime(0L);
                AppPrefs.setCheckVersionTimes(0);
                AppPrefs.setNewestVersion("");
            }
            long lastCheckVersionTime = AppPrefs.getLastCheckVersionTime();
            int checkVersionTimes = AppPrefs.getCheckVersionTimes();
            // The first three prompts are spaced more than 72 hours apart (259,200,000 ms). After
            // that the gap is 14 days (1,209,600,000 ms). Example: two prompts, the last one 80
            // hours ago, gives a prompt and raises the count to 3.
            if (checkVersionTimes < 3) {
                if (System.currentTimeMillis() - lastCheckVersionTime > 72 * 60 * 60 * 1000L) {
                    showDialog = true;
                }
            } else {
                if (System.currentTimeMillis() - lastCheckVersionTime > 14 * 24 * 60 * 60 * 1000L) {
                    showDialog = true;
                }
            }
            // A user-started check always shows the dialog, whatever the throttle says.
            if (showProgress) {
                showDialog = true;
            }
            LogUtils.debug("UpdateVersionUtil showInstallDialog showDialog=%s,mActivity=%s,mUpdateType=%s", showDialog,
                    activity, updateType);
            final Context context = contextRef.get();
            if (showDialog && context != null) {
                // The counters advance as soon as the decision is made. If activity is null or
                // finishing, no dialog appears, but the prompt still counts toward the limit.
                AppPrefs.setCheckVersionTimes(checkVersionTimes + 1);
                AppPrefs.setLastCheckVersionTime(System.currentTimeMillis());
                AppPrefs.setNewestVersion(version);
                final UpdateVersionDialog dialog = new UpdateVersionDialog(context, version, updateInfo);
                dialog.setOnEventCallBack(new UpdateVersionDialog.OnEventCallBack() {
                    @Override
                    public void onUpdate() {
                        installApk(file);
                    }

                    @Override
                    public void onCancel() {
                        if (updateType == FORCE_UPDATE_TYPE) {
                            ServiceLocator.HostServices.lzAppMgr.setAbsolutelyExit(context);
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Finishes any BaseActivity hosting this dialog, which covers more hosts
                        // than the exact-class check in showUpdateDialog.
                        if (dialog.getContext() instanceof BaseActivity) {
                            ((BaseActivity) dialog.getContext()).finish();
                        }
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                    AnalyticsReporter.reportTypeEvent(activity, "EVENT_FINDER_UPGRADE_EXPOSURE",
                            updateType == FORCE_UPDATE_TYPE ? 1 : 0, 1);
                }
            }
        }
    }

    /**
     * Reports download progress in the notification shade and decides what happens when the file
     * completes. With showDialog true, completion leads to the install dialog or the update
     * notification. With false, it leads to a direct installer launch when the archive is newer.
     * The three-argument constructor leaves version and updateInfo null and dialog 0.
     */
    private class NotificationDownloadListener implements FileDownloader.OnDownloadListener {

        private String url;
        private String filePath;
        /**
         * Also suppresses the notification post at the end of onProgressChanged while true. It is
         * reassigned to false permanently once updateConfirmed is set.
         */
        private boolean showDialog;
        private String updateInfo;
        private String version;
        private int dialog;

        public NotificationDownloadListener(String url, String filePath, boolean showDialog) {
            this.url = url;
            this.filePath = filePath;
            this.showDialog = showDialog;
        }

        public NotificationDownloadListener(String url, String filePath, boolean showDialog, String version,
                String updateInfo, int dialog) {
            this.url = url;
            this.filePath = filePath;
            this.showDialog = showDialog;
            this.updateInfo = updateInfo;
            this.version = version;
            this.dialog = dialog;
        }

        /**
         * progress is a 0..1 fraction. Example: 0.427 becomes (int) 42.7 = 42, shown as "42%".
         * While progress is below 1, tapping the notification opens the app's launch intent.
         */
        @Override
        public void onProgressChanged(float progress) {
            LogUtils.debug("UpdateVersionUtil.onProgressChanged progress = %s", progress);
            Notification notification = null;
            final Context context = contextRef.get();
            if (progress < 1.0f) {
                Intent intent = ServiceLocator.HostServices.hostModule.getLauchIntent(context);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = NotificationHelper.buildDefaultNotification(context,
                        0, context.getString(R.string.notification_downloading_title,
                                context.getString(R.string.app_name)), context.getString(
                                R.string.notification_downloading_msg, String.valueOf((int) (progress * 100) + "%")),
                        System.currentTimeMillis(), R.drawable.notify_icon, true, pendingIntent);
                builder.setOnlyAlertOnce(true); //最赞代码，避免反复通知提示音
                notification = builder.build();
            } else if (!ServiceLocator.RecordServices.recordManager.isRecording() && !ServiceLocator.LiveServices.livePlayer.isLiving()) {

                try {
                    // Digest match: the completion notification opens the installer. The branches
                    // below then decide whether to install, prompt, or launch the installer.
                    if (DigestUtils.digestFile(new File(filePath)).equals(md5)) {
                        Intent install = getInstallIntent(context, filePath);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = NotificationHelper.buildDefaultNotification(context,
                                0, context.getString(R.string.notification_downloading_title,
                                        context.getString(R.string.app_name)), context.getString(
                                        R.string.notification_download_complement_msg),  System.currentTimeMillis(),
                                R.drawable.notify_icon, true, pendingIntent);
                        builder.setOnlyAlertOnce(true); //最赞代码，避免反复通知提示音
                        notification = builder.build();
                        if (autoInstall) {
                            installApk(new File(filePath));
                        } else {
                            if (showDialog) {
                                // The prompt logic posts to the main thread because
                                // showInstallDialog creates UI. The update notification is used
                                // only when the app is not activated, more than 24 hours have
                                // passed since key 27's timestamp, and dialog is the normal type.
                                // Otherwise the install dialog is shown for the normal type only.
                                ThreadUtils.MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        long lastShowNotificationTime = SessionDbHolder.getConfigDb().getValueOrDefault(27, 0L);
                                        LogUtils.debug("UpdateVersionUtil  download finish isActivated=%s,dialog=%s", ServiceLocator.HostServices.lzAppMgr.isActivated(), dialog);
                                        if (ServiceLocator.HostServices.lzAppMgr.isActivated() || System.currentTimeMillis() - lastShowNotificationTime <= 1 * 24 * 60 * 60 * 1000L || dialog != NORMAL_DIALOG_UPDATE_TYPE) {
                                            if (dialog == NORMAL_DIALOG_UPDATE_TYPE) {
                                                LogUtils.debug("UpdateVersionUtil  show install dialog");
                                                showInstallDialog(new File(filePath), version, updateInfo);
                                            }
                                        } else {
                                            // Stamps key 27 before posting the notification, so
                                            // another completion within 24 hours takes the other
                                            // branch.
                                            SessionDbHolder.getConfigDb().setValue2(27, System.currentTimeMillis());
                                            com.dorvinia.lizhifm.common.managers.notification.NotificationHelper.showUpdateNotification(AppContext.getContext(), 0);
                                        }
                                    }
                                });
                            } else {
                                // Example: archive code 310 against installed 300 launches the
                                // installer. Equal codes, or -1 from a failed lookup, do nothing.
                                int newVersion = getVersionCode(context, filePath);
                                int currentVersion = getVersionCode(context, null);
                                if (newVersion != -1 && currentVersion != -1 && newVersion > currentVersion) {
                                    context.startActivity(install);
                                }
                            }
                        }
                    } else {
                        // Digest mismatch: the file is deleted and the url's listeners are
                        // cleared. A failure notification is then prepared, and the toast is
                        // posted to the main executor because this callback may run off the main
                        // thread.
                        FileUtils.deleteFile(new File(filePath));
                        FileDownloader.clearDownloadListeners(url);
                        Intent intent = ServiceLocator.HostServices.hostModule.getLauchIntent(context);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = NotificationHelper.buildDefaultNotification(context,
                                0, context.getString(R.string.notification_downloading_title,
                                        context.getString(R.string.app_name)), context.getString(
                                        R.string.notification_download_failed_msg),  System.currentTimeMillis(),
                                R.drawable.notify_icon, true, pendingIntent);
                        builder.setOnlyAlertOnce(true); //最赞代码，避免反复通知提示音
                        notification = builder.build();
                        ThreadExecutor.MAIN.execute(new Runnable() {
                            @Override
                            public void run() {
                                PayMessageUtils.showLongToast(context, context.getString(R.string.toast_download_check_md5_fail));
                            }
                        });
                        LzLogger.info((Object) "UpdateVersionUtil 安装包MD5校验失败！");
                    }
                } catch (Exception e) {
                    LzLogger.error(e);
                }
            }
            // Once the user has confirmed an update in a dialog, notifications are always posted.
            // Until then, a showDialog listener leaves the shade untouched and relies on the
            // dialog instead.
            if (updateConfirmed) {
                showDialog = false;
            }
            if (notification != null && !showDialog) {
                notificationManager.notify(12292, notification);
            }
        }

        @Override
        public void onDownloadFailed(Exception exception) {
            LogUtils.debug("UpdateVersionUtil.onDownloadFailed");
            final Context context = contextRef.get();
            if (context != null) {
                Intent intent = DownloadNewVersionActivity.intentFor(context, url, updateType, version, updateInfo);
                intent.putExtra("update_md5", md5);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = NotificationHelper.buildDefaultNotification(context,
                        0, context.getString(R.string.notification_downloading_title,
                                context.getString(R.string.app_name)), context.getString(
                                R.string.notification_download_failed_msg),  System.currentTimeMillis(),
                        R.drawable.notify_icon, true, pendingIntent);
                builder.setOnlyAlertOnce(true); //最赞代码，避免反复通知提示音
                notificationManager.notify(12292, builder.build());
            }
        }
    }

    /**
     * Used for forced updates: a non-cancelable dialog shows progress and, at the end, offers
     * install or retry. The dialog is created asynchronously on the main thread, so callbacks that
     * run before it exists, or without an activity, skip all UI.
     */
    private class ProgressDialogListener implements FileDownloader.OnDownloadListener {

        private String url;
        private String filePath;
        private ProgressBar progressBar;
        private TextView progressText;
        private CommonDialogBuilder dialog;
        private TextView okButton;
        private TextView cancelButton;
        private String updateInfo;
        private String version;

        public ProgressDialogListener(String url, String filePath, String updateInfo, String version) {
            this.url = url;
            this.filePath = filePath;
            this.updateInfo = updateInfo;
            this.version = version;
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog = createDialog();
                }
            });
        }

        /**
         * Returns null without an activity, which turns every later UI update into a no-op. The
         * dialog cannot be cancelled until a failure makes it cancelable. Any dismissal, including
         * the cancel button, calls setAbsolutelyExit.
         */
        private CommonDialogBuilder createDialog() {
            LogUtils.debug("UpdateVersionUtil createDialog,mActivity=%s", activity);
            final Context context = contextRef.get();
            CommonDialogBuilder dialogBuilder = null;
            if (activity != null && context != null) {
                Dialog builder = new Dialog(activity, R.style.CommonDialog);
                builder.setContentView(R.layout.download_progress_dialog);
                TextView title = (TextView) builder.findViewById(R.id.dialog_title);
                title.setText(context.getString(R.string.notification_downloading_title,
                        context.getString(R.string.app_name)));
                progressBar = (ProgressBar) builder.findViewById(R.id.dialog_progress);
                progressText = (TextView) builder.findViewById(R.id.dialog_progress_text);
                okButton = (TextView) builder.findViewById(R.id.dialog_ok);
                cancelButton = (TextView) builder.findViewById(R.id.dialog_cancel);
                builder.setCancelable(false);

                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ServiceLocator.HostServices.lzAppMgr.setAbsolutelyExit(context);
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is true only after a successful, digest-matched download, so the
                        // button installs. Otherwise, including the initial null tag, it restarts
                        // the download with this same listener.
                        if (okButton.getTag() != null && (Boolean) okButton.getTag()) {
                            context.startActivity(getInstallIntent(context, filePath));
                        } else {
                            ThreadExecutor.IO.execute(new Runnable() {
                                @Override
                                public void run() {
                                    FileDownloader.downloadFile(url, new File(filePath), ProgressDialogListener.this);
                                }
                            });
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder = new CommonDialogBuilder(activity, builder);
            }
            return dialogBuilder;
        }

        @Override
        public void onProgressChanged(final float arg) {
            // Computed on the download callback's thread before posting. Partial progress always
            // counts as matched, and only the final 1.0 call hashes the file. A mismatched file is
            // deleted at once.
            final boolean matched = arg < 1.0f || isDownloadMatched(filePath);
            if (!matched) {
                FileUtils.deleteFile(new File(filePath));
                FileDownloader.clearDownloadListeners(url);
                LzLogger.info((Object) "UpdateVersionUtil 安装包MD5校验失败！");
            }
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Context context = contextRef.get();
                    if (dialog != null && context != null) {
                        LogUtils.debug(
                                "UpdateVersionUtil onProgressChanged mDialog=%s,isShowing=%s,mActivity=%s,progress=%s,mMode=%s",
                                dialog, dialog.isShowing(), activity, arg, entryMode);
                        if (!dialog.isShowing() && activity != null && !activity.isFinishing()) {
                            dialog.show();
                        }
                        // Example: arg 0.5 sets the bar to 50 and the text to "50%". The button
                        // stays disabled for every call until the final one enables it.
                        progressBar.setProgress((int) (arg * 100));
                        progressText.setText(
                                context.getString(R.string.notification_downloading_msg, (int) (arg * 100) + "%"));
                        okButton.setEnabled(false);
                        okButton.setText(context.getString(R.string.dialog_install));
                        // On a verified file, mode 0 opens the installer immediately. Other modes
                        // show the update dialog, which finds the complete file and installs it
                        // when confirmed.
                        if (arg >= 1.0f && matched) {
                            okButton.setText(context.getString(R.string.dialog_install));
                            okButton.setTag(true);
                            okButton.setEnabled(true);
                            if (entryMode == 0) {
                                context.startActivity(getInstallIntent(context, filePath));
                            } else {
                                showUpdateDialog(url, updateInfo, version);
                            }
                        } else if (arg >= 1.0f) {
                            progressText.setText(context.getString(R.string.notification_download_failed_msg));
                            dialog.setCancelable(true);
                            okButton.setTag(false);
                            okButton.setEnabled(true);
                            okButton.setText(context.getString(R.string.retry));
                            PayMessageUtils.showLongToast(context, context.getString(R.string.toast_download_check_md5_fail));
                        }
                    }
                }
            });
        }

        @Override
        public void onDownloadFailed(Exception exception) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Context context = contextRef.get();
                    if (dialog != null && context != null) {
                        LogUtils.debug("UpdateVersionUtil onDownloadFailed mDialog=%s,isShowing=%s,mActivity=%s",
                                dialog, dialog.isShowing(), activity);
                        if (!dialog.isShowing() && activity != null && !activity.isFinishing()) {
                            dialog.show();
                        }
                        progressText.setText(context.getString(R.string.notification_download_failed_msg));
                        dialog.setCancelable(true);
                        okButton.setEnabled(true);
                        okButton.setText(context.getString(R.string.retry));
                    }
                }
            });
        }
    }

    /**
     * Trampoline activity that launches the wrapped installer intent. Before Android O it forwards
     * immediately. On O and later it forwards only when the app may install unknown packages;
     * otherwise it stays open while the user visits the settings screen.
     */
    public static class HandleUpdateActivity extends BaseActivity {

        private Intent updateIntent;

        public static Intent intentFor(Context context, Intent updateIntent) {
            IntentBuilder builder = new IntentBuilder(context, HandleUpdateActivity.class);
            builder.putExtra("update_intent", updateIntent);

            return builder.getIntent();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A missing extra, or an extra that cannot be read back, finishes without launching
            // anything.
            if (getIntent() != null && getIntent().hasExtra("update_intent")) {
                updateIntent = getIntent().getParcelableExtra("update_intent");
                if (updateIntent == null) {
                    finish();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startActivity(updateIntent);
                    this.finish();
                } else {
                    // When permission is missing, this activity is not finished here. It waits for
                    // onActivityResult from the settings screen.
                    if (checkInstallPermission()) {
                        startActivity(updateIntent);
                        this.finish();
                    }
                }
            } else {
                this.finish();
            }
        }

        // 用来处理判断是不是开启了未知源安装权限
        @TargetApi(Build.VERSION_CODES.O)
        private boolean checkInstallPermission() {
            // Returns false when installing packages is not allowed. In that case it opens the
            // settings page for this package with request code 16, or finishes if no activity
            // handles that action.
            boolean result = getPackageManager().canRequestPackageInstalls();
            if (!result) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                try {
                    startActivityForResult(intent, 16);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }
            }
            LogUtils.debug("can install unknow source:%s", result + "");
            return result;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The installer starts only for request 16 with RESULT_OK. The activity finishes in
            // every case, so a refused permission ends the flow.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 16) {
                    startActivity(updateIntent);
                }
            }
            this.finish();
        }
    }

    /**
     * Restarts a failed update from a notification tap. It builds a fresh UpdateVersionUtil with
     * showProgress on and no listener, and copies the md5 extra onto it.
     */
    public static class DownloadNewVersionActivity extends BaseActivity {

        public static Intent intentFor(Context context, String url, int updateType, String version, String
                updateInfo) {
            IntentBuilder builder = new IntentBuilder(context, DownloadNewVersionActivity.class);
            builder.putExtra("url", url);
            builder.putExtra("update_type", updateType);
            builder.putExtra("update_version", version);
            builder.putExtra("update_info", updateInfo);
            return builder.getIntent();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String url = getIntent().getStringExtra("url");
            String version = getIntent().getStringExtra("update_version");
            // A missing type extra defaults to a normal update.
            int updateType = getIntent().getIntExtra("update_type", NORMAL_UPDATE_TYPE);
            String updateInfo = getIntent().getStringExtra("update_info");
            // Without both url and version it finishes immediately.
            if (!StringUtils2.isEmpty(url) && !StringUtils2.isEmpty(version)) {
                UpdateVersionUtil util = new UpdateVersionUtil(this, updateType, true, null);
                util.md5 = getIntent().getStringExtra("update_md5");
                util.startUpdate(0, url, updateInfo, version);
                // A forced update keeps this activity alive as the host for the progress dialog. A
                // normal update finishes at once while its download continues with notification
                // progress.
                if (updateType == FORCE_UPDATE_TYPE) {
                    return;
                }
            }
            this.finish();
        }

    }
}
