/*
 * Sets up the logging library for the current process in two stages. startLogan picks from the
 * process name whether file logging is wanted, plants the debug tree and registers an app-config
 * parse listener. When the config is parsed, initAfterConfig reads the log settings, builds the
 * logger config and plants the file tree; in the main process it also starts delayed crash-log and
 * offline-cache uploads. The flags and config fields are shared state written in the first stage
 * or by loadAppConfig and read by every later step, so initAfterConfig depends on startLogan
 * having run first.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dorvinia.lizhifm.common.base.logupload.LogzUploadReporter;
import com.dorvinia.lizhifm.commonbusiness.process.MainProcess;
import com.dorvinia.lizhifm.commonbusiness.process.PlayerProcess;
import com.dorvinia.lizhifm.commonbusiness.process.PushProcess;
import com.dorvinia.lizhifm.commonbusiness.logan.LoganFlushHelper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.crypto.EncryptConfig;
import com.dorvinia.lizhifm.lzlogan.tree.DebugTree;
import com.dorvinia.lizhifm.lzlogan.tree.FileTree;
import com.dorvinia.lizhifm.lzlogan.upload.callback.ILogzUploadListener;
import com.dorvinia.lizhifm.lzlogan.utils.DeviceInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.CrashTimestampFile;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.config.IConfigParseComplete;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class LoganTask extends Task {
    /**
     * Resolved once when the class loads; the three directories below are fixed subpaths of this
     * root.
     */
    private static final String storageRootDir = Environment.getExternalStorageDirectory().getPath();
    private static final String loganDir = storageRootDir + "/183/Lizhipai/Logan";
    private static final String loganCacheDir = storageRootDir + "/183/Lizhipai/Caches/logan";
    private static final String zipDepotDir = storageRootDir + "/183/Lizhipai/ZipDepot";
    /**
     * Set only by startLogan, and read by initLoganSdk and by the crash-upload observer, which
     * returns early while it is null.
     */
    private Context context;

    private String logLevel; //日志等级
    private String channelName; //进程名
    /**
     * These config fields stay at their defaults (zero, or null for the level) until loadAppConfig
     * fills them from AppConfig inside the parse callback.
     */
    private int saveConfig; //存储配置
    private int uploadConfig; //上传配置
    private int fileNumConfig; //日志文件数量配置
    /**
     * Scaled by 1024 before it reaches the logger and the log line, so 512 becomes 524288.
     */
    private int fileSizeConfig; //每个日志文件大小阈值
    private int sdkUploadConfig; //第三方SDK上传配置
    private int crashUploadConfig; //异常上传配置

    /**
     * Decides whether plantFileTree runs and is passed to the logger config; startLogan sets it in
     * debug mode or for the main, player and push process names.
     */
    private boolean isNeedLogan = false; //是否开启logan
    private boolean isMainProcess = false; //是否主进程
    private boolean isDebug = false; //是否debug模式
    /**
     * Passed to LogUtils by applyDebugMode and to the logger config as its current-mode flag.
     */
    private boolean isCurrentMode = false; //是否当前模式

    public LoganTask() {
        super("LoganTask");
    }

    public void startLogan(Context context) {
        // Without a context nothing is set up and the parse listener is never registered, so none
        // of the later stages run.
        if (context == null) {
            Log.e("LoganTask", "LogzTask run context is null");
            return;
        }
        this.context = context;
        try {
            // The process name also picks the per-process cache subdirectory in initLoganSdk.
            channelName = AppContext.getProcessName();
            // In debug mode every process gets file logging; otherwise only the three listed
            // process names do.
            if (isDebug) {
                isNeedLogan = true;
            } else if (channelName.equals(MainProcess.mainProcessName) || channelName.equals(PlayerProcess.playerProcessName) || channelName.equals(PushProcess.pushProcessName)) {
                isNeedLogan = true;
            }
            if (channelName.equals(MainProcess.mainProcessName)) {
                isMainProcess = true;
            }
            // The debug tree is planted here, before any config is available, while the file tree
            // waits for the config callback.
            setupLogger();
            // Every step that needs server log settings waits for this callback. An exception
            // inside it is printed and does not reach the config parser.
            AppConfig.getInstance().setParseListener(new IConfigParseComplete() {
                @Override
                public void onAppConfigParse() {
                    try {
                        initAfterConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("LoganTask", e.toString());
        }
    }

    private void setupLogger() {
        applyDebugMode();
        plantDebugTree();
    }

    /**
     * Order matters: loadAppConfig must fill the fields before initLoganSdk builds the config and
     * plantFileTree logs them, and the logger is configured before the later steps call into it.
     */
    private void initAfterConfig() {
        loadAppConfig();
        initLoganSdk();
        plantFileTree();
        logDeviceId();
        logStartupInfo();
        retryCrashUpload();
        scheduleReupload();
    }

    private void loadAppConfig() {
        // Debug mode forces level V and 1024 files; the other five settings always come from
        // AppConfig.
        if (isDebug) {
            logLevel = "V";
            fileNumConfig = 1024;
        } else {
            logLevel = AppConfig.getInstance().getLogLevel();
            fileNumConfig = AppConfig.getInstance().getLogFileNum();
        }
        saveConfig = AppConfig.getInstance().getLogSave();
        uploadConfig = AppConfig.getInstance().getLogUpload();
        fileSizeConfig = AppConfig.getInstance().getLogFileSize();
        sdkUploadConfig = AppConfig.getInstance().getLogThird();
        crashUploadConfig = AppConfig.getInstance().getLogCrashUpload();
    }

    /**
     * Enables LogUtils from isCurrentMode; plantDebugTree, which runs right after, turns it on in
     * debug mode regardless.
     */
    private void applyDebugMode() {
        LogUtils.getConfig().setEnabled(isCurrentMode);
    }

    private void initLoganSdk() {
        try {
            // Builds the logger config from the loaded fields and the startLogan flags. The cache
            // path gets a per-process subdirectory, and the SDK zip limit is 20 × 1024 × 1024 =
            // 20971520 bytes.
            LzLogger.config()
                    .attchContext(context)
                    .extraConfigLevel(logLevel)
                    .extraConfigSave(saveConfig)
                    .extraConfigUpload(uploadConfig)
                    .extraConfigFileNum(fileNumConfig)
                    .extraConfigFileSize(fileSizeConfig * 1024)
                    .extraConfigSDKUpload(sdkUploadConfig)
                    .extraConfigCrashUpload(crashUploadConfig)
                    .configIsNeedLogan(isNeedLogan)
                    .configCurrentMode(isCurrentMode)
                    .configIsMainProcess(isMainProcess)
                    .configSavePath(loganDir)
                    .configCachePath(loganCacheDir + File.separator + channelName)
                    .configEncryptKey16(EncryptConfig.getKey())
                    .configEncryptIV16(EncryptConfig.getIv())
                    .configSdkZipMax(20L * 1024 * 1024)
                    .configSdkZipRPath(zipDepotDir)
                    .build();
            // Each upload event is logged and then forwarded to the reporter; only the start event
            // passes its type on.
            LzLogger.setUploadListener(new ILogzUploadListener() {
                @Override
                public void onLogUploadStart(int type, String uuid, String path) {
                    LzLogger.tag("LoganTask").d("GrobalUploadListener onLogUploadStart >> path: %s", path);
                    LogzUploadReporter.getInstance().reportUploadStart(type, uuid, path);
                }

                @Override
                public void onLogUploadSuccess(int type, String uuid, String path) {
                    LzLogger.tag("LoganTask").d("GrobalUploadListener onLogUploadSuccess >> path: %s", path);
                    LogzUploadReporter.getInstance().reportUploadSuccess(uuid, path);
                }

                @Override
                public void onLogUploadFailure(int type, String uuid, String path, String message) {
                    LzLogger.tag("LoganTask").d("GrobalUploadListener onLogUploadFailure >> path: %s", path);
                    LogzUploadReporter.getInstance().reportUploadFail(uuid, path, message);
                }
            });
        } catch (Exception e) {
            // Because the exception is caught here, initAfterConfig still goes on to plant the
            // file tree and schedule uploads if building fails.
            Log.e("LoganTask", e.toString());
        }
    }

    private void plantDebugTree() {
        // In debug mode this also turns LogUtils output on, overriding what applyDebugMode set.
        if (isDebug) {
            LzLogger.plant(new DebugTree());
            LzLogger.tag("LoganTask").d(channelName + " >> plant debug tree success!");
            LogUtils.getConfig().setEnabled(true);
        }
    }

    private void plantFileTree() {
        // Runs only when startLogan enabled file logging. It logs the effective settings, with the
        // file size already scaled by 1024, and then enables LogUtils file output.
        if (isNeedLogan) {
            LzLogger.plant(new FileTree());
            LzLogger.tag("LoganTask").i(channelName + " >> plant file tree success! >> " +
                    "CongfigLevel:" + logLevel + "||" +
                    "CongfigSave:" + String.valueOf(saveConfig) + "||" +
                    "CongfigUpload:" + String.valueOf(uploadConfig) + "||" +
                    "CongfigFileNum:" + String.valueOf(fileNumConfig) + "||" +
                    "CongfigFileSize:" + String.valueOf(fileSizeConfig * 1024) + "||" +
                    "CongfigIsNeedLogan:" + String.valueOf(isNeedLogan) + "||" +
                    "CongfigIsSdkUpload:" + String.valueOf(sdkUploadConfig) + "||" +
                    "CongfigIsCrashUpload:" + String.valueOf(crashUploadConfig) + "||" +
                    "CongfigIsMainProcess:" + String.valueOf(isMainProcess) + " <<"
            );
            LogUtils.getConfig().setFileEnabled(true);
        }
    }

    private void logDeviceId() {
        // Only the main process passes the device channel to the logger.
        if (isMainProcess) {
            LzLogger.setChannel(DeviceUtils2.getChannel());
        }
    }

    private void logStartupInfo() {
        // Writes one startup line with app version, system version and phone model, from the main
        // process only.
        if (isMainProcess) {
            LzLogger.tag("LizhiPai").i("LizhiPai is start up! >> " + "应用名:" + "com.zentezo.lizhipai||" + "应用版本:" + DeviceInfo.getAppVersion() + "||" + "系统版本:" + DeviceInfo.getSystemVersion() + "||" + "手机型号:" + DeviceInfo.getPhoneModel() + " <<");
        }
    }

    private void retryCrashUpload() {
        // Main process only. After 3.5 s the crash timestamp file is read and deleted on an IO
        // thread; then, on the main thread, logs are flushed and uploaded from that timestamp when
        // the config allows.
        if (isMainProcess) {
            try {
                Observable.timer(3500, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.io())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                String crashTimeStamp = null;
                                FileReader fileReader = null;
                                BufferedReader bufferedReader = null;
                                long timeStamp = 0;
                                File crashReloadFile = null;
                                try {
                                    // If external storage is not mounted, the file is not touched
                                    // and 0 is returned.
                                    if (Environment.getExternalStorageState()
                                            .equals(android.os.Environment.MEDIA_MOUNTED)) {
                                        crashReloadFile = new File(CrashTimestampFile.path);
                                        // No file means no recorded crash; 0 makes onNext skip the
                                        // upload, and finally has nothing to delete.
                                        if (!crashReloadFile.exists()) {
                                            return 0L;
                                        }
                                        fileReader = new FileReader(CrashTimestampFile.path);
                                        bufferedReader = new BufferedReader(fileReader);
                                        // Only the first line is read and trimmed. It must parse
                                        // as a long, so "  12345 " gives 12345; a non-numeric line
                                        // throws into the catch and the result stays 0.
                                        crashTimeStamp = bufferedReader.readLine();
                                        if (crashTimeStamp != null) {
                                            crashTimeStamp = new String(crashTimeStamp.trim());
                                        }
                                        if (crashTimeStamp != null) {
                                            timeStamp = Long.parseLong(crashTimeStamp);
                                        }
                                    }
                                } catch (Exception e) {
                                    LzLogger.tag("LoganTask").e(e);
                                } finally {
                                    try {
                                        if (bufferedReader != null) {
                                            bufferedReader.close();
                                        }
                                        if (fileReader != null) {
                                            fileReader.close();
                                        }
                                        // The file is deleted after reading whether or not parsing
                                        // succeeded, so the next launch does not read the same
                                        // timestamp again.
                                        if (crashReloadFile != null && crashReloadFile.exists()) {
                                            crashReloadFile.delete();
                                        }
                                    } catch (IOException e) {
                                        LzLogger.log(e.getMessage());
                                    }
                                }
                                return timeStamp;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so onError and onComplete can dispose this subscription.
                                reloadDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // context is set only by startLogan, so this catches a run before
                                // setup.
                                if (context == null) {
                                    LzLogger.tag("LoganTask").i("LogReloadTask run context is null!");
                                    return;
                                }
                                LzLogger.tag("LoganTask").i("Logan log retry upload start!");
                                // Both flushes run every time, even when no upload follows.
                                LoganFlushHelper.sendFlushBroadcast();
                                LzLogger.flush();
                                // The setting is read from AppConfig again rather than from
                                // crashUploadConfig. With setting 1 and timestamp 12345, logs from
                                // 12345 are uploaded. Setting 0 only logs a refusal. Setting 1
                                // with timestamp 0 logs that there was no crash. A setting other
                                // than 0 or 1 with a nonzero timestamp does nothing.
                                if (AppConfig.getInstance().getLogCrashUpload() == 1 && aLong != 0) {
                                    LzLogger.tag("LoganTask").i("LogReloadTask run crash auto upload, last crash timeStamp is : " + aLong);
                                    LzLogger.uploadLogs(aLong, 16, false, false);
                                } else if (AppConfig.getInstance().getLogCrashUpload() == 0) {
                                    LzLogger.tag("LoganTask").i("AppConfig not allow run crash auto upload");
                                } else if (aLong == 0) {
                                    LzLogger.tag("LoganTask").i("There is no carch before last use");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Terminal events dispose the stored subscription if it is still
                                // active.
                                if (reloadDisposable != null && !reloadDisposable.isDisposed()) {
                                    reloadDisposable.dispose();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (reloadDisposable != null && !reloadDisposable.isDisposed()) {
                                    reloadDisposable.dispose();
                                }
                            }
                        });
            } catch (Exception e) {
                Log.e("LoganTask", e.toString());
            }
        }
    }

    /**
     * Main process only. After 5 s the logger is asked for its cached timestamp, and the offline
     * cache is resent from it; timer and lookup errors are ignored.
     */
    @SuppressLint("CheckResult")
    private void scheduleReupload() {
        if (isMainProcess) {
            Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LzLogger.getCacheTimestamp(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    if (aLong == 0) {
                                        LzLogger.setCacheTimestamp(0);
                                    }
                                    LzLogger.tag("LoganTask").i("开始日志离线缓存重传任务，获取时间戳 : " + aLong);
                                    // Flushes before resending, as the crash-upload path does.
                                    LoganFlushHelper.sendFlushBroadcast();
                                    LzLogger.reuploadCache(aLong);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    @Override
    public void runTask() {
        // Always passes the application context, so startLogan's null check applies only when that
        // context is null.
        this.startLogan(AppContext.getContext());
    }

    @Override
    public boolean shouldRun() {
        // Every process except the one with this exact name runs the task.
        return !AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }

    /**
     * Assigned in the crash-upload subscription and used only to dispose it.
     */
    private Disposable reloadDisposable;

}
