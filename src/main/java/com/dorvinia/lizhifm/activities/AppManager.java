/*
 * Holds app-wide process control behind one lazily created instance: a full exit routed through
 * EntryPointActivity, the foreground/background mode switch, per-user cleanup on logout, an
 * installation check dialog, and handling of two config responses. setActivatedState only records
 * a pending flag and schedules modeTrigger. When the trigger runs, it compares that flag with the
 * applied one and runs the background or foreground branch only on a change. The foreground branch
 * requests app and server configs, and the two static handlers apply the replies on the main
 * thread, storing ids and timestamps that the next request sends. setAbsolutelyExit and exitApp
 * are two halves of one shutdown, joined by EntryPointController.dispatch.
 */
package com.dorvinia.lizhifm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Process;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.SystemMsgSwitchScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.ServerConfig;
import com.dorvinia.lizhifm.boot.FullExitSettings;
import com.dorvinia.lizhifm.boot.NotifyReceiver;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.prefs.TimerPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.common.base.utils.report.AutoReport;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ConnectionController;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.modelstat.RDSEventService;
import com.dorvinia.lizhifm.network.NetRequests;
import com.dorvinia.lizhifm.network.crashupload.CrashUploadManager;
import com.dorvinia.lizhifm.network.scene.ABTestConfigScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.NotificationUtils;
import com.dorvinia.lizhifm.util.ShortcutHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppManger,应用全局控制
 * 关闭Activity、系统状态等等
 */
public class AppManager implements ILzAppMgrService {

    private AppManager() {
    }

    /**
     * Returns the single instance built by SingletonHolder's static initializer, which the JVM
     * runs once, on the first access to the holder class, so creation is lazy and needs no
     * explicit locking.
     */
    public static AppManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AppManager instance = new AppManager();
    }

    /*
     * 退出应用，关闭所有activity
     */
    @Override
    public void setAbsolutelyExit(Context context) {
        LogUtils.debug("LZAppMgr setAbsolutelyExit");
        // Sends absolutely_exit to EntryPointActivity; EntryPointController.dispatch reads it and,
        // unless a full exit is already recorded, finishes the activity and calls exitApp.
        // exit_and_view is null here, so dispatch resolves no follow-up target.
        Intent intent = new Intent(context, EntryPointActivity.class);
        // CLEAR_TOP removes activities above an existing EntryPointActivity in its task, so that
        // instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("absolutely_exit", true);
        intent.putExtra("exit_and_view", (Intent) null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The saved timer is zeroed and the network client reset right after the start request is
        // issued; the process kill itself comes later, from exitApp.
        TimerPrefs.saveTimer(0L, 0L, 0);
        ITNetClient.getInstance().reset();
    }

    /**
     * pendingActivated is the latest requested state and activated is the state modeTrigger last
     * applied; both start false, so a first request of false changes nothing.
     */
    private boolean pendingActivated = false;
    private boolean activated = false;

    /**
     * 设置激活状态，延迟后切换前后台模式
     */
    @Override
    public void setActivatedState(boolean isActivated) {
        // Only records the request. The trigger reads pendingActivated when it runs, not when it
        // was scheduled, so a later call's value replaces an earlier one.
        AppManager.getInstance().pendingActivated = isActivated;
        AppManager.getInstance().modeTrigger.schedule(1000);
    }

    /**
     * Installs the launcher shortcut once per stored preference, guarded by shortcut_installed;
     * commit writes synchronously, so the flag is saved before the method returns.
     */
    public static void createShortcut() {
        SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        if (!prefs.getBoolean("shortcut_installed", false)) {
            // 安装快捷方式
            ShortcutHelper.createShortcut(AppContext.getContext(), EntryPointActivity.class.getName());
            prefs.edit().putBoolean("shortcut_installed", true).commit();
        }
    }

    @Override
    public boolean isActivated() {
        // Logs at error level on every query, then returns the applied state, not the pending one;
        // it keeps the old value until modeTrigger has run.
        LogUtils.error("curActivatedState %b", AppManager.getInstance().activated);
        return AppManager.getInstance().activated;
    }

    /**
     * Performs the real mode switch. execute returns true when nothing changed or after entering
     * the foreground, and false after entering the background.
     */
    private DelayedTrigger modeTrigger = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            // Two setActivatedState(true) calls in a row run the foreground branch only once; the
            // second finds activated already equal to pendingActivated.
            if (activated == pendingActivated) {
                LogUtils.debug("status not changed, cur=%s", activated);
                return true;
            }

            activated = pendingActivated;

            // Background branch: re-allows wake locks, then asks the live engine asynchronously
            // whether it is playing; this only happens when livePlayer exists.
            if (!activated) {
                LogUtils.debug("[DEACTIVATED MODE]");
                WakeLockUtils.wakeLockDisabled = false;

                if (ServiceLocator.LiveServices.livePlayer != null) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback() {
                        @Override
                        public void onResponse(Object response) {
                            onPlayStateResolved((Boolean) response);
                        }

                        public void onPlayStateResolved(Boolean bool) {
                            // Keeps the CPU wake lock only if live audio or the voice playlist is
                            // playing; the Wi-Fi lock is taken in either case.
                            if (bool || (ServiceLocator.VoiceServices.playListManager != null && ServiceLocator.VoiceServices.playListManager.isPlaying())) {
                                WakeLockUtils.acquireWakeLock();
                            }
                            WakeLockUtils.acquireWifiLock();
                        }
                    });
                }

                SplashAdManager.getInstance().setBackgroundTime(System.currentTimeMillis());

                ITNetClient.getInstance().setForeground(false);
                UmsAgent.f(AppContext.getContext());

                CrashUploadManager.getInstance().start();

                // A .nomedia file makes the Android media scanner skip the cache directory.
                createNoMediaFile();

                return false;
            }

            LogUtils.debug("[ACTIVATED MODE]");
            // Foreground branch: disables wake locks and releases both locks the background branch
            // may have taken.
            WakeLockUtils.wakeLockDisabled = true;
            WakeLockUtils.releaseWakeLock();
            WakeLockUtils.releaseWifiLock();
            ITNetClient.getInstance().setForeground(true);

            // Passes this manager's toString as the caller identifier for auto connection.
            ConnectionController.startAutoConnection(AppContext.getContext(), AppManager.this.toString());

            // Reports an active-user event carrying the Android ID; a JSON error only skips the
            // event.
            JSONObject obj = new JSONObject();
            try {
                obj.put("androidId", DeviceUtils.getAndroidId(AppContext.getContext()));
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_ACTIVE_USERS", obj.toString(), 1, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After 10000 ms on the main handler, sends a sync scene, then reports whether
            // notifications are enabled as 1 or 0.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.getInstance().getNetworkClient().send(new SyncScene(2));

                    boolean isAllow =
                            NotificationUtils.areNotificationsEnabled(AppContext.getContext());
                    NetworkManager.getInstance().getNetworkClient().send(new SystemMsgSwitchScene(isAllow ? 1 : 0));
                }
            }, 10000L);

            // Sends the stored config id and timestamp. handleAppConfigResponse saves the returned
            // ones, so the next foreground entry sends those; errors are only logged.
            AppConfig appConfig = AppConfig.getInstance();
            NetRequests.fetchAcData(AppContext.getApplication(), appConfig.configId, appConfig.timeStamp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppManager::handleAppConfigResponse,throwable -> LzLogger.error(throwable));

            // Same request/response pattern as the app config above, for the server config.
            ServerConfig serverConfig = ServerConfig.getInstance();
            NetRequests.fetchServerConfig(AppContext.getApplication(), serverConfig.configId, serverConfig.timeStamp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppManager::handleServerConfigResponse,throwable -> LzLogger.error(throwable));

            NetworkManager.getInstance().getNetworkClient().send(new ABTestConfigScene());
            UmsAgent.f(AppContext.getContext());

            Intent postIntent = new Intent();
            postIntent.setAction("com.dorvinia.lizhifm.rds.postarchived");
            AppContext.getContext().sendBroadcast(postIntent);

            // 预执行请求DNS解析接口
            if (ServiceLocator.LiveServices.liveCommonModule != null) {
                ServiceLocator.LiveServices.liveCommonModule.requestLiveHttpDns(true);
            }

            return true;
        }
    }, false);


    /**
     * Records a full exit, stops the app's services, closes the database and kills the process.
     * The kill ends all execution, so every cleanup step must come before it.
     */
    public static void exitApp() {
        Context ctx = AppContext.getContext();

        // Set first: EntryPointController checks isFullyExit and ignores absolutely_exit once the
        // flag is set.
        FullExitSettings.setFullyExit(true);

        if (ctx != null) {
            ctx.stopService(new Intent(ctx, ITNetSvcNative.class));
            ctx.stopService(new Intent(ctx, NotifyReceiver.NotifyService.class));
            // Voice and record services are stopped together only when both modules exist; if just
            // one exists, neither is stopped.
            if (ServiceLocator.VoiceServices.voiceModule != null && ServiceLocator.RecordServices.recordModule != null) {
                ctx.stopService(ServiceLocator.VoiceServices.voiceModule.getMediaPlayerServiceIntent(ctx));
                ctx.stopService(new Intent(ctx, ServiceLocator.RecordServices.recordModule.getRecordServiceClass()));
            }

            if (ServiceLocator.LiveServices.liveModule != null) {
                ctx.stopService(new Intent(ctx, ServiceLocator.LiveServices.liveModule.getPlayerServiceClass()));
            }

            if (ServiceLocator.LiveServices.myLiveModule != null) {
                ctx.stopService(new Intent(ctx, ServiceLocator.LiveServices.myLiveModule.getMyPlayerServiceClass()));
            }

            ctx.stopService(new Intent(ctx, RDSEventService.class));
            AutoReport.stop(ctx);
        }

        if (AppDbManager.getInstance().getDatabase() != null) {
            AppDbManager.getInstance().getDatabase().close();
        }
        // Kills this process; nothing after this line runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * Resets per-user state on logout: playlist, session token, stored session, user key, uploads
     * and network client. It then posts notifiLogOutOk, and only after that clears the new-label
     * time and the user ids in the player and logger.
     */
    public static void clearUserData() {
        if (ServiceLocator.VoiceServices.playListManager != null) {
            ServiceLocator.VoiceServices.playListManager.onUserLogout();
        }
        NotificationUtils.initNotificationChannel();
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // The session token is cleared from request headers before the stored session is logged
        // out.
        RequestHeaders.setSessionToken("");
        sessionDBHelper.logout();
        SessionDbManager.getInstance();
        SessionDbManager.resetUserKey();
        UploadManager2.getInstance().stopUploads();
        ITNetClient.getInstance().reset();
        NotificationCenter.getInstance().postNotification("notifiLogOutOk");
        AppPreferences.setSettingNewLabelTime(0L);
        LZAudioPlayer.getInstance().syncUserId(0L);
        LzLogger.setUserId(0L);
    }

    @Override
    public void checkEdition(final Activity activity) {

        // Only on non-debug builds where DeviceUtils2.isOfficialApp returns false does a dialog
        // appear; debug builds skip the check entirely.
        if (!ThreadUtils.isDebug && !DeviceUtils2.isOfficialApp(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so back and outside taps leave it open; the only way out is the
            // confirm button, which exits.
            builder.setCancelable(false);
            builder.setTitle(R.string.check_caution);
            builder.setMessage(R.string.check_not_original);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // A failure to open the page, such as no activity to handle it, is swallowed,
                    // so the exit below still runs.
                    try {
                        Intent intent =
                                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.radio.example"));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                    AppManager.this.setAbsolutelyExit(activity);
                }

            });

            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    /**
     * Creates the file only if it is missing. The stream is opened and flushed without writing any
     * data, then closed in finally; IO errors are logged, not thrown.
     */
    private void createNoMediaFile() {
        File noMediaFile = new File(PathManager.cachePath, ".nomedia");
        FileOutputStream fos = null;
        try {
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
                fos = new FileOutputStream(noMediaFile);
                fos.flush();
            }
        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applied only when rcode is 0. Each field is saved only if present, so a missing field keeps
     * its earlier stored value.
     */
    static void handleAppConfigResponse(LZUserCommonPtlbuf.ResponseACData responseACData) {
        if (responseACData.getRcode() == 0) {
            AppConfig appConfig = AppConfig.getInstance();
            if (responseACData.hasConfigId()) {
                appConfig.saveConfigId(responseACData.getConfigId());
            }
            if (responseACData.hasTimeStamp()) {
                appConfig.saveTimeStamp(responseACData.getTimeStamp());
            }
            if (responseACData.hasFlag()) {
                appConfig.saveFlag(responseACData.getFlag());
            }
            if (responseACData.hasExtend()) {
                LogUtils.debug("LZAppMgr procRequestAppConfigRsp extend=%s", responseACData.getExtend());
                appConfig.saveExtendJson(responseACData.getExtend());
            }
            // Auto-play is switched on from hasFlag0x200 only while the switch is off; a switch
            // that is already on stays on whatever the flag says.
            if (!AppPreferences.isSwitchAutoPlay()) {
                AppPreferences.setAutoPlaySwitch(appConfig.hasFlag0x200());
            }
            AppPreferences.setToastAutoPlayTimes(0);

            // The extend JSON is read back from AppConfig, so a reply without extend still
            // forwards the previously stored value to the network client and player.
            ITNetClient.getInstance().setAppConfig(AppConfig.getInstance().getExtendJson());
            LZAudioPlayer.getInstance().setAppConfig(AppConfig.getInstance().getExtendJson());
        }
    }

    /**
     * Unlike the app config path, the network client gets the extend JSON only when this reply
     * contains one; otherwise it keeps what it already had.
     */
    static void handleServerConfigResponse(LZUserCommonPtlbuf.ResponseServerConfig responseServerConfig) {
        if (responseServerConfig.getRcode() == 0) {
            ServerConfig serverconfig = ServerConfig.getInstance();
            if (responseServerConfig.hasConfigId()) {
                serverconfig.setConfigId(responseServerConfig.getConfigId());
            }

            if (responseServerConfig.hasTimeStamp()) {
                serverconfig.setTimeStamp(responseServerConfig.getTimeStamp());
            }

            if (responseServerConfig.hasExtend()) {
                LogUtils.debug("procRequestServerConfigRsp hasExtend");
                serverconfig.setExtendJson(responseServerConfig.getExtend());
                LogUtils.debug("procRequestServerConfigRsp getExtend = %s", responseServerConfig.getExtend());

                ITNetClient.getInstance().setServerConfig(responseServerConfig.getExtend());
            }
        }
    }
}
