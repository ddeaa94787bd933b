/*
 * Receives push and internal notification broadcasts, passes them to NotifyService, and acts on
 * them. onReceive copies every extra into an explicit intent for NotifyService. handleIntent then
 * branches on "notify_option_type": 1 starts a sync and a DNS expiry for a logged-in session, 2
 * decodes a server push by its command id, 3 relays download events, and 4 records an app server
 * address. Sync results come back through SceneEndHandler, which registerSceneListener attaches
 * for scene type 128. Depending on the response code, it may start the net watchdog, prompt for a
 * version update, log the user out, or exit the app. Goodbye pushes and some sync codes clear user
 * data and reopen the home screen through launchHome.
 */
package com.dorvinia.lizhifm.boot;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadDeviceGenderScene;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.modelstat.NetWatchDogScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.network.scene.ITLocalProxyScene;
import com.dorvinia.lizhifm.network.scene.SyncDispatcher;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class NotifyReceiver extends BroadcastReceiver {

    public static class NotifyService extends Service {

        /**
         * Set only on API levels below 25, so AssistService is started at most once per service
         * instance there.
         */
        boolean foregroundStarted = false;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onStart(Intent intent, int startId) {
            handleIntent(intent);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // On API levels below 25, the first start command also starts AssistService with true;
            // later commands skip it because of the flag.
            if (!foregroundStarted && Build.VERSION.SDK_INT < 25) {
                AssistService.start(this, true);
                foregroundStarted = true;
            }
            LzLogger.info("NotifyReceiver onStartCommand");
            handleIntent(intent);
            // START_NOT_STICKY means the system does not recreate the service after the process is
            // killed.
            return START_NOT_STICKY;
        }

        /**
         * A null intent is logged and ignored. Missing extras fall back to defaults: option type 0
         * (which reaches the default branch and logs an error), id -1, and upload type 0.
         */
        private void handleIntent(Intent receiveIntent) {
            if (receiveIntent == null) {
                LogUtils.info("receiveImp receiveIntent == null");
                return;
            }
            int opType = receiveIntent.getIntExtra("notify_option_type", 0);
            long id = receiveIntent.getLongExtra("_id", -1);
            int uploadType = receiveIntent.getIntExtra("_type", 0);
            LzLogger.info("NotifyReceiver type=%s,uploadType=%s,id=%s", opType, uploadType, id);
            switch (opType) {
                case 1:
                    // Requests a 2000 ms wake lock through WakeLockUtils before queueing network
                    // work.
                    WakeLockUtils.acquireWakeLock(2000);
                    LzLogger.info("dealWithLooper");
                    // Each link in the chain is null-checked before isLoggedIn is called. A
                    // missing database or session helper returns early, just as a logged-out
                    // session does.
                    if (AppDbManager.getInstance().getDatabase() == null || AppDbManager.getInstance().getDatabase().getSessionDBHelper() == null || !AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                        LzLogger.warn("receiveImp but not session");
                        return;
                    }
                    NetworkManager.getInstance().getNetworkClient().send(new SyncScene(1));
                    NetworkManager.getInstance().getNetworkClient().send(new ITLocalProxyScene(dispatcher -> ITNetClient.getInstance().expireDns()));
                    break;
                case 2:
                    WakeLockUtils.acquireWakeLock(2000);
                    // If the extras are missing, the command id is 0, the buffer is null and
                    // isFromEvent is false.
                    int cmdid = receiveIntent.getIntExtra("notify_respType", 0);
                    byte[] respBuf = receiveIntent.getByteArrayExtra("notify_respBuf");
                    String skey = receiveIntent.getStringExtra("notify_skey");
                    boolean isFromEvent = receiveIntent.getBooleanExtra("notify_from_event", false);
                    LzLogger.info("onPush cmdId=%d", cmdid);

                    // Routes by command id: 7 goes to handleGoodBye, 128 and 130 to
                    // handleSyncNotify, 129 to handleNotifyResponse, and 4864 to the live module's
                    // widget handler. All other ids match no case.
                    switch (cmdid) {
                        case 7:
                            handleGoodBye(respBuf);
                            break;
                        case 128:
                        case 130:
                            handleSyncNotify(respBuf, isFromEvent);
                            break;
                        case 129:
                            handleNotifyResponse(respBuf);
                            break;
                        /*live push*/
                        case 4864:
                            LzLogger.info("jdoe userWidget push op_request_get_users_widget ");
                            ServiceLocator.LiveServices.liveCommonModule.handleWidgetPush(cmdid, respBuf);
                            break;
                        default:
                            break;
                    }

                    ISocialModuleService socialService = ServiceLocator.SocialServices.socialModule;

                    /*game push*/
                    if ((cmdid >= 0x1000 && cmdid <= 0x1200) || (cmdid >= 0x1300 && cmdid <= 0x13ff)) {
                        if (socialService != null) {
                            socialService.handleGamePush(cmdid, respBuf);
                        }
                    }
                    break;

                case 3:
                    // The sub-type comes from the "type" extra; its default of 0 matches no case,
                    // so nothing happens.
                    switch (receiveIntent.getIntExtra("type", 0)) {
                        case 1:
                            // Download updates need both the database and a download storage
                            // helper; without either, the event is dropped.
                            if ((AppDbManager.getInstance().getDatabase() != null ) && ServiceLocator.VoiceServices.downloadStorageHelper != null) {
                                boolean exception = receiveIntent.getBooleanExtra("exception", false);
                                LogUtils.error("download exception: %s", exception);
                                Download download = receiveIntent.getParcelableExtra("download");
                                ServiceLocator.VoiceServices.downloadStorageHelper.updateDownload(download, exception);
                            }
                            break;
                        case 2:
                            if (NotificationCenter.getInstance() != null) {
                                NotificationCenter.getInstance().postNotification("downloadProgramIOError");
                            }
                            break;
                        case 3:
                            // A null url suppresses the network-error notification.
                            String url = receiveIntent.getStringExtra("url");
                            if (url != null && NotificationCenter.getInstance() != null)
                                NotificationCenter.getInstance().postNotificationWithObject("downloadProgramNetworkError", url);
                            break;
                        case 4:
                            if (NotificationCenter.getInstance() != null)
                                NotificationCenter.getInstance().postNotification("downloadCreateFileError");
                            break;

                    }
                    break;
                case 4:
                    String appserver = receiveIntent.getStringExtra("notify_msg");
                    // Stored in a static field of NetCheckerActivity; a missing extra stores null.
                    NetCheckerActivity.mAppServerAddrString = appserver;
                    LzLogger.info("connect app server addr: %s", appserver);
                    break;
                default:
                    LogUtils.error("invald opCode:%d", opType);
                    break;
            }
        }

        /**
         * Buffers that are empty or shorter than 9 bytes are only logged. Otherwise SyncDispatcher
         * processes the buffer, and syncSceneTask is scheduled with zero delay, which sends a
         * SyncScene(2).
         */
        private void handleNotifyResponse(byte[] uncompressBuf) {
            if (DeviceUtils.isEmptyBytes(uncompressBuf) || uncompressBuf.length < 9) {
                LzLogger.info("dkpush dealWithNotify respBuf error ");
            } else {
                SyncDispatcher.handleSyncBuffer(uncompressBuf);
                syncSceneTask.schedule(0);
            }
        }

        /**
         * With no buffer, it dispatches selector 9 with sync id 1. With a buffer, it parses a
         * PushNetSceneSelector and dispatches its selector with sync id 2. Parse failures are
         * logged and nothing is dispatched. For example, the boot receiver's simulated push
         * carries a null buffer, so it takes the selector 9 path.
         */
        private void handleSyncNotify(byte[] respBuf, boolean isFromEvent) {
            LzLogger.info("dkpush on sync notify, data length=%s,isFromEvent=%s", respBuf == null ? 0 : respBuf.length, isFromEvent);
            try {
                long selector = 9L;
                int syncId = 1;
                if (null != respBuf) {
                    final LZUserSyncPtlbuf.PushNetSceneSelector netSceneSelector = LZUserSyncPtlbuf.PushNetSceneSelector.parseFrom(respBuf);
                    selector = netSceneSelector.getSelector();
                    syncId = 2;
                }
                SyncDispatcher.dispatchSelector(selector, syncId, isFromEvent);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * A null buffer does nothing. Otherwise the live talk is hung up before parsing, so the
         * hangup happens even if parsing fails. Only responses that carry an rcode act. Codes 1
         * and 4 only log, and any other code is ignored.
         */
        private void handleGoodBye(byte[] respBuf) {
            if (respBuf != null) {
                ServiceLocator.LiveServices.liveCommonModule.liveTalkOperatorHangup();
                try {
                    LzLogger.info("push goodbye");
                    LZUserCommonPtlbuf.PushGoodBye goodbye = LZUserCommonPtlbuf.PushGoodBye.parseFrom(respBuf);
                    if (goodbye.hasRcode()) {
                        switch (goodbye.getRcode()) {
                            case 1:
                                LzLogger.info("push goodbye,reason=system maintenance or upgrades");
                                break;
                            // Code 2: if the app is activated, it shows the server prompt, then
                            // either a relogin dialog (when an error message is present) or a
                            // toast. After that it refreshes the session and clears user data.
                            // Unless the record activity exists, it also exits live and opens the
                            // home screen.
                            case 2:
                                LzLogger.info("Push GoodBye, reason=login in other phone");
                                if (AppManager.getInstance().isActivated()) {
                                    if (goodbye.hasPrompt()) {
                                        PromptUtil.getInstance().showPrompt(goodbye.getPrompt());
                                    }
                                    if (goodbye.hasErrorMsg()) {
                                        // The dialog needs a resumed BaseActivity. Without one,
                                        // this break leaves the rcode switch, so the session
                                        // refresh, the data clearing and launchHome below are
                                        // skipped.
                                        if (!(ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity)) {
                                            break;
                                        }
                                        // The Runnable passed here starts LoginRouter.login on the
                                        // application context; the dialog is wrapped in a
                                        // CommonDialogBuilder bound to the resumed activity.
                                        CommonDialogBuilder builder = new CommonDialogBuilder((BaseActivity) ActivityTracker.getInstance().getResumedActivity(), CommonDialog.showTwoButtonDialogCancelable(NotifyService.this, getResources().getString(R.string.notify), goodbye.getErrorMsg(), getResources().getString(R.string.exit), null, getResources().getString(R.string.account_relogin), new Runnable() {

                                            @Override
                                            public void run() {
                                                LoginRouter.login(AppContext.getContext());
                                            }
                                        }, true));
                                        builder.show();
                                    } else {
                                        ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.account_login_in_other));
                                    }
                                }
                                // refreshUserSession runs before clearUserData, so it still reads
                                // the logged-in session.
                                refreshUserSession();
                                AppManager.clearUserData();
                                if (!(ServiceLocator.RecordServices.recordManager.isRecordActivityCreated())) {
                                    ServiceLocator.LiveServices.myLiveModule.exitLive();
                                    launchHome();
                                }
                                break;
                            // Code 3: the toast appears only when the app is activated, but
                            // clearing user data and launchHome run either way.
                            case 3:
                                LzLogger.info("Push GoodBye, reson=your account has been frozen");
                                if (AppManager.getInstance().isActivated())
                                    ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.account_frozened));
                                AppManager.clearUserData();
                                launchHome();
                                break;
                            case 4:
                                LzLogger.info("Push GoodBye, reson=Noop exception");
                                break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Static delayed trigger shared by all service instances. Its action sends a SyncScene(2) and
     * returns false.
     */
    public static DelayedTrigger syncSceneTask = new DelayedTrigger(() -> {
        SyncScene scene = new SyncScene(2);
        NetworkManager.getInstance().getNetworkClient().send(scene);
        return false;
    }, false);

    public NotifyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LzLogger.info("onReceive");
        if (intent != null) {
            try {
                Intent notifyIntent = new Intent(context, NotifyService.class);
                notifyIntent.putExtras(intent);
                notifyIntent.setPackage(AppContext.getPackageName());
                context.getApplicationContext().startService(notifyIntent);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Handles the end of sync scenes, registered under type 128. The scene is cast to SyncScene
     * without a check.
     */
    public static class SceneEndHandler implements ITNetSceneEnd {

        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
            int rcode = 0;
            LzLogger.info("NotifyReceiver sceneEnd errType = %s, errCode = %s, scene = %s", errType, errCode, scene);
            // Falls back to SessionDbManager's helper when the app database's session is not
            // logged in.
            SessionDBHelper dbHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (!dbHelper.isLoggedIn()) {
                dbHelper = SessionDbManager.getInstance().getSessionHelper();
            }
            SyncScene syncScene = (SyncScene) scene;
            // Non-forced syncs may start the net watchdog. Forced pushes instead put the network
            // client into foreground mode while the app is not activated.
            if (!syncScene.isForcePush()) {
                boolean netCheckerEnable = AppConfig.getInstance().netWatchDogEnable != 0;
                if (netCheckerEnable) {
                    long second = dbHelper.getValueOrDefault(23, 0L);
                    long now = DeviceUtils.getCurrentTimeSeconds();
                    LzLogger.info("check expired now:%d second:%d sub:%d", now, second, now - second);
                    // Watchdog throttle: key 23 holds the time of the last check in seconds, and a
                    // new check runs only when more than 1800 s have passed. For example, with a
                    // last check of 1000 and now 2900, the gap is 1900, which exceeds 1800. The
                    // code stores 2900 and sends a NetWatchDogScene if the database is ready. The
                    // timestamp is stored even when the database is not ready.
                    if ((now - second) > 30 * 60) {
                        dbHelper.setValue2(23, now);
                        if (AppDbManager.getInstance().getDatabase().isDatabaseReady())
                            NetworkManager.getInstance().getNetworkClient().send(new NetWatchDogScene());
                    }
                    LzLogger.info("watch dog checkpoint");
                } else {
                    LzLogger.warn("NetStatWatchDog checkpoint, but appconfig is disable!");
                }
            } else {
                if (!AppManager.getInstance().isActivated()) {
                    NetworkManager.getInstance().getNetworkClient().setForeground(true);
                }
            }
            // Only errType 4 reads the response rcode; any other type leaves rcode at 0 and skips
            // the switch.
            if (errType == 4) {
                NetSceneSyncScene newSyncScene = (NetSceneSyncScene) syncScene.syncRequest.getResponse();
                rcode = newSyncScene.response38.getRcode();
                LzLogger.info("NotifyReceiver sync end rcode = %s", rcode);
                switch (rcode) {
                    // Codes 16 and 17 store the rcode under key 26, the app version code under key
                    // 28, set setting 20 to 1, and post "newAppVersionChanged". Code 16 then
                    // prompts at most once per 24 hours while the app is not activated; key 27
                    // holds the time of the last prompt in milliseconds. Code 17 opens the update
                    // screen while the app is activated, unless its install prompt has already
                    // been shown.
                    case 16:
                    case 17:
                        SessionDbManager.getInstance().getSessionHelper().setValue2(26, rcode);
                        SessionDbManager.getInstance().getSessionHelper().setValue2(28, DeviceUtils2.getVersionCode(AppContext.getContext()));
                        SessionDbManager.getInstance().getSessionHelper().setSetting20(1);
                        LogUtils.debug("asmith LizhiFMCore.getStorage().setMsgState(1)");
                        NotificationCenter.getInstance().postNotification("newAppVersionChanged");
                        if (rcode == 16) {
                            long oldSyncTime = SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(27, 0L);
                            // 24 * 3600 * 1000 is 86400000, which fits in an int. With the default
                            // of 0, the first check always passes.
                            if (!AppManager.getInstance().isActivated() && (System.currentTimeMillis() - oldSyncTime) > 24 * 3600 * 1000) {
                                SessionDbManager.getInstance().getSessionHelper().setValue2(27, System.currentTimeMillis());
                                promptVersionUpdate();
                            }
                        } else if (AppManager.getInstance().isActivated() && !UpdateVersionUtil.installPromptShown) {
                            AppContext.getContext().startActivity(UpdateVersionUtil.getUpdateIntent(AppContext.getContext(), rcode));
                        }
                        break;
                    // Codes 100 and 72 show different toast texts, then both clear user data. The
                    // home screen opens when no record activity exists or when a live broadcast is
                    // playing.
                    case 100:
                    case 72:
                        int resId;
                        if (rcode == 100) {
                            resId = R.string.account_login_in_other;
                        } else {
                            resId = R.string.account_not_login_long_time;
                        }
                        if (AppManager.getInstance().isActivated())
                            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(resId));
                        AppManager.clearUserData();
                        if (!(ServiceLocator.RecordServices.recordManager.isRecordActivityCreated()) || ServiceLocator.LiveServices.livePlayer.isLiving()) {
                            launchHome();
                        }
                        break;
                    // 999999 asks AppManager to exit the app completely; codes 6, 9, 4 and 3 are
                    // only logged.
                    case 999999:
                        AppManager.getInstance().setAbsolutelyExit(AppContext.getContext());
                        break;
                    case 6:
                    case 9:
                    case 4:
                    case 3:
                        LzLogger.error("error sync end: rcode = %s", rcode);
                        break;
                }
            }
        }

    }

    /**
     * registerSceneListener removes and re-adds this one shared instance, so repeated calls do not
     * add it twice as long as the client matches listeners by identity or equality.
     */
    private static SceneEndHandler sceneEndHandler = new SceneEndHandler();

    static void promptVersionUpdate() {
        checkVersionUpdate();
    }

    private static void checkVersionUpdate() {
        // Reads the rcode stored under key 26, defaulting to 16. The checker is registered for
        // scene type 10 before checkVersion(1) runs, so it receives that scene's result.
        int versionCode = SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(26, Integer.valueOf(16)).intValue();
        UpdateVersionUtil uvt = new UpdateVersionUtil(AppContext.getContext(), versionCode, false, null);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, uvt);
        uvt.checkVersion(1);
    }

    /**
     * Does nothing when the network client is null.
     */
    public static void registerSceneListener() {
        if (NetworkManager.getInstance().getNetworkClient() != null) {
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, sceneEndHandler);
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, sceneEndHandler);
        }
    }

    static void launchHome() {
        startMainActivity();
    }

    static void refreshUserSession() {
        syncUserInfo();
    }

    private static void syncUserInfo() {
        // Logged-out sessions are skipped. Otherwise the session value under key 3, cast to
        // Integer, is compared with the stored device gender. On a mismatch, the value is saved
        // locally and uploaded.
        if (SessionDbHolder.getSessionDb().isLoggedIn() && ((Integer) SessionDbHolder.getSessionDb().getValue2(3)).intValue() != AppPrefs.getDeviceGender()) {
            AppPrefs.setDeviceGender(((Integer) SessionDbHolder.getSessionDb().getValue2(3)).intValue());
            UploadDeviceGenderScene uploadDeviceGenderScene = new UploadDeviceGenderScene(AppPrefs.getDeviceGender());
            NetworkManager.getInstance().getNetworkClient().send(uploadDeviceGenderScene);
        }

    }

    private static void startMainActivity() {
        // An activated app opens LZPaiNavBarActivity with can_finish false; otherwise
        // EntryPointActivity opens with can_finish true. NEW_TASK is required to start an activity
        // from the application context, and CLEAR_TOP with SINGLE_TOP reuses an existing instance.
        Intent homeIntent = new Intent(AppContext.getContext(), AppManager.getInstance().isActivated() ? LZPaiNavBarActivity.class : EntryPointActivity.class);
        homeIntent.putExtra("can_finish", AppManager.getInstance().isActivated() ? false : true);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getContext().startActivity(homeIntent);
    }
}
