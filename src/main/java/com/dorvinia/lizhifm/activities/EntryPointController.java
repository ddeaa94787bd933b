/*
 * Decides what EntryPointActivity does with its launch intent. dispatch stores the activity's
 * intent and takes one of three paths: a full exit (absolutely_exit, sent by
 * AppManager.setAbsolutelyExit), an immediate finish and process kill (can_finish), or a normal
 * launch. A normal launch opens the main navigation page for new-message or update notifications,
 * or for a first welcome start. Otherwise it routes by the lizhipai URI scheme, by a
 * component_name extra through startComponentIntent, or to login when a session is required. Any
 * exception is logged to two loggers and dispatch returns normally.
 */
package com.dorvinia.lizhifm.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Process;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.boot.FullExitSettings;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.livebutton.OpenLiveButtonManager;
import com.dorvinia.lizhifm.itnet.network.AsyncInvoker;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.scene.ITLocalProxyScene;
import com.dorvinia.lizhifm.page.SchemeJumpUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringLocker;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 封装启动入口的dispatch逻辑
 */
public class EntryPointController {

    private EntryPointActivity activity;
    /**
     * Read once, when the controller is built; it may be null, and every use checks for that.
     */
    private IRecordManagerService recordManager = ServiceLocator.RecordServices.recordManager;

    /**
     * Holds the activity's intent for one dispatch; startComponentIntent copies its extras, and it
     * is set to null at the end of a non-exit dispatch.
     */
    private Intent intent;

    public EntryPointController(EntryPointActivity activity) {
        this.activity = activity;
    }

    /**
     * 把intent 分发到不同的地方
     */
    public void dispatch() {
        LogUtils.debug("EntryPointController dispatch start");
        try {

            // Runs before any intent handling, so even exit paths preload the button.
            preparePages();

            intent = activity.getIntent();
            // If a full exit is already recorded, an absolutely_exit intent falls through to the
            // paths below instead.
            if (intent.getBooleanExtra("absolutely_exit", false) && !FullExitSettings.isFullyExit()) {
                // 退出，需要先停止Activity再退出app
                LogUtils.debug("exit absolutely!!!");
                Intent nextIntent = intent.getParcelableExtra("exit_and_view");
                // exit_and_view may name a follow-up activity. It is launched only if it resolves
                // to another package, and with the URI grant flags removed it receives no URI
                // permissions from this app.
                ComponentName exitTarget = nextIntent != null ? nextIntent.resolveActivity(activity.getPackageManager()) : null;
                if (exitTarget != null && !activity.getPackageName().equals(exitTarget.getPackageName())) {
                    nextIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    LogUtils.debug("jump to exit:%s", nextIntent);
                    activity.startActivity(nextIntent);
                }

                // The activity is finished before exitApp kills the process.
                activity.finish();
                AppManager.exitApp();
            } else {
                // can_finish kills the process directly, skipping exitApp's cleanup; the network
                // service is stopped only when a full exit is recorded.
                if (intent.getBooleanExtra("can_finish", false)) {
                    LogUtils.debug("exit obviously");
                    if (FullExitSettings.isFullyExit()) {
                        Context context = activity.getApplicationContext();
                        context.stopService(new Intent(context, ITNetSvcNative.class));
                    }
                    activity.finish();
                    Process.killProcess(Process.myPid());
                } else {
                    FullExitSettings.setFullyExit(false);

                    SharedPreferences preferences = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                    boolean isPushProcess = DeviceUtils.isProcessRunning(activity, ":push");
                    boolean isFullyExit = preferences.getBoolean("settings_fully_exit", true);
                    // Takes the welcome_page_show lock early when the push process runs, the
                    // fully-exit setting is off (it defaults to on) and the splash background
                    // timeout has not passed; the welcome branch below also calls tryLock on that
                    // key.
                    if (isPushProcess && !isFullyExit && !SplashAdManager.getInstance().isBackgroundTimeout()) {
                        StringLocker.tryLock("welcome_page_show");
                    }
                    String notificationType = intent.getStringExtra("nofification_type");
                    // Only these two notification types are handled here; any other value, or
                    // none, falls through to the branches below.
                    if (notificationType != null
                            && (notificationType.equals("new_msg_nofification")
                            || notificationType.equals("update_nofification"))) {
                        // 新消息通知处理
                        if (notificationType.equals("new_msg_nofification")) {
                            LogUtils.debug("dealWithNewMsgNotification");
                            int talkerCount = intent.getIntExtra("talkerCount", 0);
                            int intro_Bottle_unread_count = intent.getIntExtra("Intro_Bottle_unread_count", 0);
                            String main_User = intent.getStringExtra("Main_User");
                            int msgType = intent.getIntExtra("MainUI_User_Last_Msg_Type", 0);

                            Intent entranceIntent = NavBarIntentFactory.createIntent(activity, 0, PageFragment.DEFAULT_PRIORITY, false, false, false);

                            // A talker count of 0 or 1 counts as one talker and carries the unread
                            // bottle count; 2 or more sets only the multi-talker flag.
                            if (talkerCount <= 1) {
                                entranceIntent.putExtra("Intro_Is_Muti_Talker", false);
                                entranceIntent.putExtra("Intro_Bottle_unread_count", intro_Bottle_unread_count);
                            } else {
                                entranceIntent.putExtra("Intro_Is_Muti_Talker", true);
                            }
                            entranceIntent.putExtra("Main_User", main_User);
                            entranceIntent.putExtra("MainUI_User_Last_Msg_Type", msgType);
                            activity.startActivity(entranceIntent);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } // 升级包下载
                        else if (notificationType.equals("update_nofification")) {
                            LogUtils.debug("dealWithUpdateNotification");
                            int updateType = intent.getIntExtra("update_type", 0);
                            Intent entranceIntent = NavBarIntentFactory.createIntent(activity, 0, PageFragment.DEFAULT_PRIORITY, false, false, false);
                            entranceIntent.putExtra("show_update_dialog", true);
                            entranceIntent.putExtra("update_type", updateType);
                            activity.startActivity(entranceIntent);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else if ((recordManager != null && !recordManager.isRecordActivityCreated())
                            && (intent.getData() == null || !intent.getData().getScheme().equals("lizhipai"))
                            && !intent.hasExtra("component_name")
                            && StringLocker.tryLock("welcome_page_show")) {

                        // Welcome branch: needs a non-null recordManager whose record activity is
                        // not created, no lizhipai data, no component_name, and a successful
                        // tryLock. tryLock is evaluated last, so it is attempted only after the
                        // other conditions hold.
                        FullExitSettings.setFullyExit(false);

                        LogUtils.debug("App start end");
                        LogUtils.error("WorkerProfile onCreate EntryPointActivity start Splash");
                        LogUtils.error("AppStart EntryPointActivity onResume startSplashActivity  else");
                        boolean isShowGuide = intent.getBooleanExtra("KEY_SHOW_RECORD_GUIDE", false);
                        Intent entranceIntent = NavBarIntentFactory.createIntent(activity, 0, PageFragment.DEFAULT_PRIORITY, false, true, isShowGuide);
                        activity.startActivity(entranceIntent);
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else {
                        // The local proxy scene is sent with an empty callback, so its result is
                        // ignored.
                        NetworkManager.getInstance().getNetworkClient().send(new ITLocalProxyScene(new AsyncInvoker() {
                            @Override
                            public void invoke(Dispatcher d) {

                            }
                        }));
                        LogUtils.debug("[Launching Application]");

                        FullExitSettings.setFullyExit(false);

                        ComponentName launchComponentName = intent.getParcelableExtra("component_name");

                        // 清除通知栏带来的推送参数
                        String pushNotificationGroupId = intent.getStringExtra("push_notification_group_id");
                        intent.getStringExtra("push_notification_channel");
                        // The channel extra is removed together with the group id, and only when
                        // the group id is not blank.
                        if (!StringUtils2.isBlankOrNull(pushNotificationGroupId)) {
                            intent.removeExtra("push_notification_group_id");
                            intent.removeExtra("push_notification_channel");
                        }

                        // Stays true unless the record activity exists and this is a plain
                        // launcher MAIN intent; then the activity's own flag decides, and false
                        // skips all routing.
                        boolean hasClearTop = true;
                        if (recordManager != null && recordManager.isRecordActivityCreated()) {//RecordActivity已经呈现才需要处理
                            String action = intent.getAction();
                            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                                LogUtils.error("EntryPointActivity ,RecordManager isRecordActivityCreated and intent.hasCategory(Intent.CATEGORY_LAUNCHER) and action.equals(Intent.ACTION_MAIN) flah has clear top: %s", activity.isHasClearTop());
                                hasClearTop = activity.isHasClearTop();
                            }
                        }
                        if (hasClearTop) {//当前Task是否在堆的最上层
                            // 处理外部唤起
                            Uri data = intent.getData();
                            LogUtils.debug("data=%s", data != null ? data.toString() : "");
                            if (data != null && data.getScheme().equals("lizhipai")) {
                                LogUtils.debug("handleExternalUri");

                                SchemeJumpUtil.getInstance().handleSchemeIntent(activity,intent);

                            } else if (launchComponentName == null) {
                                LogUtils.debug("GuidePreferences");

                                boolean isShowGuide = intent.getBooleanExtra("KEY_SHOW_RECORD_GUIDE", false);
                                activity.startActivity(NavBarIntentFactory.createIntent(activity, 0, PageFragment.DEFAULT_PRIORITY, false, true, isShowGuide));
                                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (intent.getBooleanExtra("need_session", false)
                                    && !AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                LogUtils.debug("ValidatePhoneNumActivity");

                                if (intent.getBooleanExtra("goto_login_or_register", true)) {
                                    LoginRouter.loginForResult(activity, 4098);
                                } else {
                                    LoginRouter.loginForResult(activity, 4098);
                                }
                            } else {
                                LogUtils.debug("gotoIntentComponent");

                                startComponentIntent();
                            }
                        } else {
                            LogUtils.error("needHandle=%s", hasClearTop);
                        }
                    }
                }

                // Runs after every non-exit path; intent is released so the next dispatch starts
                // from the activity's current intent.
                if (activity.isFinishAfterResume()) {
                    activity.finish();
                }
                intent = null;
            }

        } catch (Exception e) {
            LogUtils.error(e);
            LzLogger.tag("==ALPHA==_STARTUP").e(e);
        }
    }

    private void preparePages() {
        OpenLiveButtonManager.preloadOpenLiveButton();
    }

    /**
     * 跳转到指定界面
     */
    private void startComponentIntent() {
        // component_name is removed from the activity's intent before the extras are copied.
        // intent is the same object activity.getIntent() returns, so the started component does
        // not receive component_name itself.
        Intent nextIntent = new Intent();
        nextIntent.setComponent((ComponentName) activity.getIntent().getParcelableExtra("component_name"));
        activity.getIntent().removeExtra("component_name");
        nextIntent.putExtras(intent);
        activity.startActivity(nextIntent);
    }

}
