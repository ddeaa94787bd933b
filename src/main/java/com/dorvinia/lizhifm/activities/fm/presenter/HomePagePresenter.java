/*
 * Presenter behind the home screen: the activity calls its IPresenter methods to run start-up
 * work, send network requests and handle the back key, and results go back through the view.
 * Results arrive in two ways: scene wrappers bound to the view's DESTROY event, and the end
 * callback, which addListener registers for command ids 9 and 5140 and removeListener unregisters,
 * so the two must be paired. A promo image dialog flows from requestImageDialog through end and
 * handlePromoImageDialog into checkShowImageDialog, which shows it only when its position fits the
 * selected bottom tab and otherwise caches it in preferences until setCurNavBottomIndex retries.
 * Several steps are deferred to idle handlers, a one-second main-thread delay or the IO executor,
 * and many log their duration under a shared static task counter.
 */
package com.dorvinia.lizhifm.activities.fm.presenter;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.tracking.StatisticsHelper;
import com.dorvinia.lizhifm.activebusiness.common.switches.SwitchSceneWrapper;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.component.IHomePageComponent;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.boot.TimingPushReceiver;
import com.dorvinia.lizhifm.common.ClipboardMonitor;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.AdhocABTestLabelScene;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.common.managers.network.SceneManager;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.commonbusiness.pagetest.PageABTestSceneWrapper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.util.ImageDialog;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PromoImageDialogScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.ToggleScene;
import com.dorvinia.lizhifm.page.json.model.ImageDialogModel;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.page.json.utils.ImageDialogHelper;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.DiskCacheUtil;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.NotificationUtils;

import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
public class HomePagePresenter implements IHomePageComponent.IPresenter, ITNetSceneEnd {

    private BaseActivity activity;
    private IHomePageComponent.IView view;
    /**
     * Kept so end can match the command 9 result to this request by identity, and so the runnable
     * given with the progress dialog can cancel it.
     */
    private DelayedNotifyScene logoutScene;
    /**
     * Latest promo image request; end compares incoming scenes against it by identity, so each new
     * send changes which result is accepted, and removeListener cancels it.
     */
    private ToggleScene promoImageScene;
    /**
     * Built lazily by checkVersionUpdate and reused; it is registered as end listener for command
     * id 10 and removed in removeListener.
     */
    private UpdateVersionUtil updateUtil;
    /**
     * Shared by the network path and the preferences-cached path in checkShowImageDialog; its data
     * is filled once and reused while non-null.
     */
    private ImageDialogModel imageDialogModel;//图片弹框的model
    /**
     * Set once a promo dialog has come from the network in this presenter; it stops
     * checkShowImageDialog from taking position and data from the cached dialog.
     */
    private boolean imageDialogFetched;

    /**
     * Static, so the counter keeps growing across presenter instances; each timed step
     * pre-increments it for its log line.
     */
    public static int taskCount;

    /**
     * Selected bottom tab; a dialog with position 1 is shown only while this is 1.
     */
    private int navBottomIndex = 0;//选择模块的索引
    /**
     * Guards requestImageDialog; on first boot it is set and cleared within the same call.
     */
    private boolean isLoadingImageDialog = false;
    /**
     * True while a dialog waits to be shown; cleared once displayed and rechecked whenever the tab
     * changes.
     */
    private boolean shouldShowImageDialog = false;
    /**
     * Position from the latest network response: 0 shows at once, 1 waits for tab 1, any other
     * value never displays from the switch.
     */
    private int imageDialogPosition = 0;

    /**
     * Makes loadViewAndData run its body once per presenter.
     */
    boolean viewLoaded = false;

    /**
     * Passed to UpdateVersionUtil only when the helper is first built, so it must be set before
     * the first checkVersionUpdate call.
     */
    private boolean showForceUpdate;
    public HomePagePresenter(BaseActivity activity, IHomePageComponent.IView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Storing the index before the check matters: a dialog pending for position 1 becomes showable
     * as soon as tab 1 is selected.
     */
    @Override
    public void setCurNavBottomIndex(int index) {
        this.navBottomIndex = index;
        checkShowImageDialog();
    }
    /**
     * Defers the page A/B test request until the current thread's looper is idle; returning false
     * removes the idle handler, so it runs once. A null result or response leaves the stored type
     * unchanged.
     */
    @Override
    public void sendAbTestScene() {
        Looper.myQueue().addIdleHandler(() -> {
            PageABTestSceneWrapper.getInstance().requestPageABTest(0)
                    .bindActivity(view, ActivityEvent.DESTROY)
                    .execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePageABTestType>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePageABTestType> sceneResult) {
                    if (sceneResult != null && sceneResult.getResponse() != null) {
                        AppPreferences.setAbTestUserPagerCountShow(sceneResult.getResponse().getType());
                    }
                }
            });
            return false;
        });
    }

    /**
     * Registers the clipboard idle handler first, then initialises the live module and requests
     * location data, each call skipped when the module is null; the log covers only the first
     * part.
     */
    @Override
    public void initLiveModules() {
        long liveCommonTime = System.currentTimeMillis();
        //直播
        ClipboardMonitor.getInstance().registerIdleHandler();
        if (ServiceLocator.LiveServices.liveCommonModule != null) {
            ServiceLocator.LiveServices.liveCommonModule.liveModuleInit();
        }
        LzLogger.info("NavBarActivity Task: TaskId=%s,直播数据初始化,耗时：%s", ++taskCount, System.currentTimeMillis() - liveCommonTime);
        requestLiveLocation();
    }



    private void requestLiveLocation() {
        //获取直播的地区列表
        if (ServiceLocator.LiveServices.liveCommonModule != null) {
            ServiceLocator.LiveServices.liveCommonModule.requestLiveLocationData(null);
        }
    }

    /**
     * Acts only when the extras contain the flag; its value also sets the static install-prompt
     * flag on UpdateVersionUtil, and only true schedules the version check.
     */
    @Override
    public void initForceUpdateDialog(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("show_update_dialog")) {
                showForceUpdate = intent.getExtras().getBoolean("show_update_dialog", false);
                UpdateVersionUtil.installPromptShown = showForceUpdate;
                if (showForceUpdate) {
                    scheduleVersionCheck();
                }
            }
        }
    }
    /**
     * Forces the update path whatever clientVersion is, since it is not read here; the check runs
     * after the same one-second delay.
     */
    @Override
    public void checkAppVersionForceUpdate(int clientVersion) {
        showForceUpdate = true;
        UpdateVersionUtil.installPromptShown = showForceUpdate;
        if (showForceUpdate) {
            scheduleVersionCheck();
        }
    }
    /**
     * Posts to the main handler with a 1000 ms delay so the check runs after the current start-up
     * work, always with auto set to false.
     */
    private void scheduleVersionCheck() {
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                checkVersionUpdate(false);
                LzLogger.info("NavBarActivity Task: TaskId=%s,版本更新检查,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
            }
        }, 1000);
    }

    /**
     * The helper is built once with a session value read by id 26, defaulting to 16, and with
     * showForceUpdate as it is at that moment. When auto is true the check listener is cleared.
     * The helper is added as end listener for command id 10 on every call, before checkVersion(1)
     * is sent.
     */
    public void checkVersionUpdate(boolean auto) {
        if (updateUtil == null) {
            updateUtil = new UpdateVersionUtil(activity, SessionDbManager.getInstance().getSessionHelper()
                    .getValueOrDefault(26, Integer.valueOf(16)).intValue(), showForceUpdate, null);
        }
        updateUtil.setAutoInstall(auto);
        if (auto) {
            updateUtil.setCheckListener(null);
        }
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, updateUtil);
        updateUtil.checkVersion(1);

    }

    /**
     * With the flag false, a scene is sent only on first boot, and there the first-boot mark and
     * the flag are reset at once. Trace: a first call with isFirstBoot false sets the flag and
     * sends nothing; a second call then takes the else branch and sends a scene with false. Each
     * send replaces promoImageScene, so end accepts only the newest result.
     */
    @Override
    public void requestImageDialog() {
        boolean isFirstBoot = AppPreferences.isFirstBoot();
        LzLogger.log("requestImageDialog isFirstBoot = %b ,isLoadImageDialog = %b", isFirstBoot, isLoadingImageDialog);
        if (!isLoadingImageDialog) {
            isLoadingImageDialog = true;
            if (isFirstBoot) {
                promoImageScene = new ToggleScene(isFirstBoot);
                NetworkManager.getInstance().getNetworkClient().send(promoImageScene);
                AppPreferences.markFirstBootDone();
                isLoadingImageDialog = false;
            }
        } else {
            promoImageScene = new ToggleScene(isFirstBoot);
            NetworkManager.getInstance().getNetworkClient().send(promoImageScene);
        }

    }

    /**
     * Runs the start-up steps once, in this order: weekly push alarm on the IO thread, first-home
     * flag, bind phone check, live crash recovery, image dialog request, disk cache trimming, then
     * the live HTTP DNS request. Each synchronous step is timed by resetting time just before it.
     */
    @Override
    public void loadViewAndData() {
        if (!viewLoaded) {
            viewLoaded = true;
            //设置定时推送
            setLocalPushAlarm();
            //设置是否首次进入Home页面
            markFirstEnterHome();
            //检查手机绑定
            checkBindPhone();
            //恢复直播检查
            long time = System.currentTimeMillis();
            recoverLiveCheck();
            LogUtils.debug("NavBarActivity Task: TaskId=%s,直播恢复检查,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
            //启动 活动弹框
            time = System.currentTimeMillis();
            requestImageDialog();
            LogUtils.debug("NavBarActivity Task: TaskId=%s,请求图片弹窗,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
            //检查磁盘缓存

            time = System.currentTimeMillis();
            DiskCacheUtil.getInstance().trimCacheIfLowStorage(AppContext.getContext());
            LogUtils.debug("NavBarActivity Task: TaskId=%s,检查磁盘缓存,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
            requestLiveHttpDns();
        }
    }

    /**
     * Scheduling runs on the IO executor to stay off the main thread; the interval is seven days,
     * 604800000 ms.
     */
    private void setLocalPushAlarm() {
        ThreadExecutor.IO.execute(() -> {
            long time = System.currentTimeMillis();
            TimingPushReceiver.scheduleWeeklyAlarm(activity, TimeUnit.DAYS.toMillis(7));
            LogUtils.debug("NavBarActivity Task: TaskId=%s,设置本地定时推送,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
        });
    }

    private void requestLiveHttpDns() {
        if (ServiceLocator.LiveServices.liveCommonModule != null) {
            ServiceLocator.LiveServices.liveCommonModule.requestLiveHttpDns(true);
        }
    }
    /**
     * A non-zero id from the live module marks a broadcast that was left live; the id is captured
     * and then reset to 0 before the dialog appears, so a later run finds 0 and does not prompt
     * again.
     */
    private void recoverLiveCheck() {
        if (ServiceLocator.LiveServices.myLiveModule != null) {
            final long liveId = ServiceLocator.LiveServices.myLiveModule.getPubLivingId();
            if (liveId != 0) {
                // One-shot listener: on any result it removes itself for command 372 and hides the
                // progress dialog, and only a command 372 scene is handed on with the captured id.
                final ITNetSceneEnd end = new ITNetSceneEnd() {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(372, this);
                        activity.dismissProgressDialog();
                        if (netScene != null) {
                            switch (netScene.getCmdId()) {
                                case 372:
                                    if (ServiceLocator.LiveServices.myLiveModule != null) {
                                        ServiceLocator.LiveServices.myLiveModule.handleMyLivesScene(errType, errCode, errMsg, netScene, activity, liveId, R.string.live_status_is_end, AppPreferences.isPubLiveSave());
                                    }
                                    break;
                            }
                        }

                    }
                };
                if (ServiceLocator.LiveServices.myLiveModule != null) {
                    ServiceLocator.LiveServices.myLiveModule.setPubLivingId(0);
                }
                // The runnable given to the dialog shows a progress dialog and sends the live list
                // scene with the listener above, if the live module is still present.
                activity.showDialog(
                        activity.getString(R.string.live_crash_tips_title),
                        activity.getString(R.string.live_crash_tips_content),
                        activity.getString(R.string.live_crash_tips_button),
                        new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.showProgressDialog("", false, null);
                                }
                                if (ServiceLocator.LiveServices.myLiveModule != null) {
                                    ServiceLocator.LiveServices.myLiveModule.sendMyLivesScene(activity, end);
                                }
                            }
                        }, false);
            }
        }
    }

    /**
     * Does nothing when the activity is finishing, or destroyed on API 17 and above, where
     * isDestroyed exists. Otherwise it stores the first open time only when none is stored yet (0)
     * and asks the view to show the bind dialog. The timing log runs on every path except the
     * destroyed return.
     */
    @Override
    public void checkBindPhone() {
        LogUtils.debug("NavBarActivity checkBindPhone");
        long time = System.currentTimeMillis();
        if (!activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
            if (AppPreferences.getFirstOpenTime() == 0) {
                AppPreferences.setFirstOpenTime(System.currentTimeMillis());
            }
            if (view != null) {
                view.showBindPhoneDialog();
            }
        }
        LogUtils.debug("NavBarActivity Task: TaskId=%s,检查绑定手机,耗时：%s", ++taskCount, System.currentTimeMillis() - time);

    }

    /**
     * The scene is stored so end can match its result and the runnable passed with the progress
     * dialog can cancel the pending request; a second call replaces the stored scene.
     */
    @Override
    public void sendLogoutScene() {
        logoutScene = new DelayedNotifyScene();
        NetworkManager.getInstance().getNetworkClient().send(logoutScene);
        activity.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (logoutScene != null) {
                    NetworkManager.getInstance().getNetworkClient().cancel(logoutScene);
                }
            }
        });
    }

    private void markFirstEnterHome() {
        long time = System.currentTimeMillis();
        AppPreferences.setFirstTimeInitHomeActivitySuccess(true);
        LogUtils.debug("NavBarActivity Task: TaskId=%s,设置首次进入主页的标记,耗时：%s", ++taskCount, System.currentTimeMillis() - time);
    }

    /**
     * Nothing happens unless a dialog is pending. If no network dialog has arrived and preferences
     * hold one, the cached dialog supplies position and data. Example: a cached dialog at position
     * 1 while navBottomIndex is 0 is not shown, stays pending and is saved again; selecting tab 1
     * calls this again and displays it, clearing the cache.
     */
    private void checkShowImageDialog() {
        LzLogger.info("checkShowImageDialog checking... " + this.shouldShowImageDialog);
        if (this.shouldShowImageDialog) {
            int position = this.imageDialogPosition;

            ImageDialog dialog = AppPreferences.getHomeImageDialog();
            if (!this.imageDialogFetched && dialog != null) {
                position = dialog.position;
                if (imageDialogModel == null) {
                    imageDialogModel = new ImageDialogModel();
                    imageDialogModel.setActivityContext(activity);
                }

                // Existing model data is kept, so a dialog already in memory wins over the cached
                // one.
                if (imageDialogModel.data == null) {
                    imageDialogModel.data = dialog;
                }

                imageDialogModel.setIsFromJson(false);
                imageDialogModel.setAction(imageDialogModel.data.action);
                LzLogger.info("checkShowImageDialog 使用缓存");
            } else {
                LzLogger.info("checkShowImageDialog 不使用缓存");
            }

            LzLogger.info("checkShowImageDialog 显示位置：" + position);
            // Only positions 0 and 1 can display; any other value leaves the dialog pending.
            switch (position) {
                case 0:
                    if (imageDialogModel != null) {
                        ImageDialogHelper.getInstance().display(imageDialogModel.data, imageDialogModel);
                        // Clearing the stored copy and the pending flag after display keeps the
                        // same dialog from showing twice.
                        AppPreferences.clearHomeImageDialog();
                        this.shouldShowImageDialog = false;
                    }
                    break;
                case 1:
                    if (navBottomIndex == 1 && imageDialogModel != null) {
                        ImageDialogHelper.getInstance().display(imageDialogModel.data, imageDialogModel);
                        AppPreferences.clearHomeImageDialog();
                        this.shouldShowImageDialog = false;
                    }
                    break;
            }

            // Still pending after the switch, so the dialog is persisted for the cached path to
            // show it later.
            if (this.shouldShowImageDialog && imageDialogModel != null) {
                LzLogger.info("checkShowImageDialog 缓存本地");
                AppPreferences.saveHomeImageDialog(imageDialogModel.data);
            }
        }
    }

    /**
     * Sends 1 when notifications are enabled for the app and 0 otherwise; the success callback
     * ignores the response.
     */
    @Override
    public void sendRequestSystemMsgSwitchScene() {
        int isAuthorize = 0;
        if (NotificationUtils.areNotificationsEnabled(activity)) {
            isAuthorize = 1;
        }
        SwitchSceneWrapper.getInstance().getSystemMsgSwitch(isAuthorize)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute().subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch>>() {
            @Override
            public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch> sceneResult) {

            }
        });
    }
    //获取新消息的数量
    @Override
    public void sendRequestNewMessageNotifyScene() {
        // The subscription ends with the view's DESTROY event; the response is not read here.
        SceneManager.getInstance().fetchNewMessageNotify()
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute().subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseNewMessageNotify>>() {
            @Override
            public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseNewMessageNotify> sceneResult) {

            }
        });

    }

    /**
     * Starts the draft list screen only when the voice module exists and returns an intent.
     */
    @Override
    public void gotoAfterRecord() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        Intent intent = null;
        if (ServiceLocator.VoiceServices.voiceModule != null) {
            if(sessionDBHelper.isLoggedIn()){
                intent = ServiceLocator.VoiceServices.voiceModule.getDraftListActivityIntent(activity, false);
            }else{
                intent = ServiceLocator.VoiceServices.voiceModule.getDraftListActivityIntent(activity, false);
            }
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void postStartCobubEvent() {
        // Runs the network type check once, when the looper is next idle.
        Looper.myQueue().addIdleHandler(() -> {
            StatisticsHelper.checkNetworkType();
            return false;
        });
    }

    @Override
    public void postStartScene() {
        // Sent once on idle, and only when a network client exists.
        Looper.myQueue().addIdleHandler(() -> {
            AdhocABTestLabelScene adhocABTestLabelScene = new AdhocABTestLabelScene();
            if (NetworkManager.getInstance().getNetworkClient() != null) {
                NetworkManager.getInstance().getNetworkClient().send(adhocABTestLabelScene);
            }
            return false;
        });
    }


    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * More than 2000 ms since the last recorded press shows the hint and records the time; a press
     * within 2000 ms returns to the entry activity. Example: presses at 10000 and 11500 ms exit,
     * while presses at 10000 and 12500 ms only show the toast again.
     */
    @Override
    public void exitApp() {
        // 首页返回键监听
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            //首页再点击一次退出
            ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.exit_tost));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            returnToEntry();
            if (view != null) {
                view.onExitAppFinish();
            }
        }
    }

    /**
     * CLEAR_TOP reuses an existing entry activity and removes the activities above it, and the
     * can_finish extra is set to true.
     */
    private void returnToEntry() {
        Intent intent = new Intent(activity, EntryPointActivity.class);
        intent.putExtra("can_finish", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Without this, the logout and promo results never reach end; removeListener unregisters the
     * same two ids.
     */
    @Override
    public void addListener() {
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5140, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(9, this);
    }

    /**
     * Also cancels any pending promo request and releases the dialog model, so it belongs in
     * teardown; the id 10 listener is removed only if the update helper was built.
     */
    @Override
    public void removeListener() {
        if (updateUtil != null) {
            updateUtil.setCheckListener(null);
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(10, updateUtil);
        }

        if (promoImageScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(promoImageScene);
        }

        if (imageDialogModel != null) {
            imageDialogModel.release();
        }
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5140, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(9, this);
    }

    /**
     * Each case checks identity against the scene this presenter sent, so results of the same
     * command sent elsewhere are ignored.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != null) {
            switch (netScene.getCmdId()) {
                case 9: {
                    // After a successful logout while logged in, user data is cleared and a
                    // message shown; the nav bar intent is started on success and on failure
                    // alike.
                    if (logoutScene == netScene && activity != null) {
                        activity.dismissProgressDialog();
                        if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
                            SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                            if (helper.isLoggedIn()) {
                                if (helper.isLoggedIn()) {
                                    AppManager.clearUserData();
                                    activity.toastError(activity.getString(R.string.settings_logout_success_title));
                                }
                            }
                        }
                        activity.startActivity(NavBarIntentFactory.createIntent(activity));
                    }
                    break;
                }
                // 处理图片弹框的请求
                case 5140:
                    // Only successful responses carrying an rcode go on to handlePromoImageDialog;
                    // without an rcode the method returns, and a null response ends the case.
                    if (promoImageScene == netScene) {
                        if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
                            LZCommonBusinessPtlbuf.ResponsePromoImageDialog responsePromoImageDialog =
                                    ((PromoImageDialogScene) promoImageScene.request.buildResponse()).responsePromoImageDialog;
                            if (responsePromoImageDialog != null) {
                                if (responsePromoImageDialog.hasRcode()) {
                                    handlePromoImageDialog(responsePromoImageDialog);
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * rcode 0 parses the dialog and then shows it or runs its action, 1 shows the server prompt,
     * and any other value does nothing. After any rcode, a dialog still cached in preferences
     * marks one as pending for the next checkShowImageDialog call.
     */
    private void handlePromoImageDialog(LZCommonBusinessPtlbuf.ResponsePromoImageDialog responsePromoImageDialog) {
        switch (responsePromoImageDialog.getRcode()) {
            case 0:
                // Exceptions here are logged instead of thrown, so the cached-dialog check at the
                // end still runs.
                try {
                    // Optional fields fall back to false and empty strings when absent.
                    boolean isAutoJump = false;
                    String eventId = "";
                    String reportDataStr = "";
                    if (responsePromoImageDialog.hasIsAutoJump()) {
                        isAutoJump = responsePromoImageDialog.getIsAutoJump();
                    }

                    if (responsePromoImageDialog.hasEventId()) {
                        eventId = responsePromoImageDialog.getEventId();
                    }

                    if (responsePromoImageDialog.hasReportData()) {
                        reportDataStr = responsePromoImageDialog.getReportData();
                    }

                    LzLogger.info("isAutoJump=%s", isAutoJump);

                    if (responsePromoImageDialog.hasDialog()) {
                        if (imageDialogModel == null) {
                            imageDialogModel = new ImageDialogModel();
                            imageDialogModel.setActivityContext(activity);
                        }
                        if (imageDialogModel.data == null) {
                            imageDialogModel.data = new ImageDialog();
                        }
                        imageDialogModel.data.parseFromPtlbuf(responsePromoImageDialog.getDialog());
                        // Auto-jump runs the action straight away only when the resumed activity's
                        // simple class name matches the given name; no dialog is marked pending on
                        // this path.
                        if (isAutoJump) {
                            if (ActivityTracker.getInstance().getResumedActivity().
                                    getClass().getSimpleName().equals("LZPaiNavBarActivity")) {

                                ActionEngine.getInstance().
                                        action(imageDialogModel.data.action, activity, "");
                                LzLogger.tag("devtag").i(
                                        "HomePagePresenter#handleResponsePromoImageDialogScene is task top");
                            } else {
                                LzLogger.tag("devtag").i(
                                        "HomePagePresenter#handleResponsePromoImageDialogScene");
                            }
                            LzLogger.error("ITPromoImageDialogScene action.type=%s", imageDialogModel.data.action.type);
                        } else {
                            // The model gets data, action, event id and report data, and the
                            // position is stored on the data and the field before checking;
                            // imageDialogFetched then keeps later checks from using the cached
                            // copy.
                            imageDialogModel.setIsFromJson(false);
                            imageDialogModel.setData(imageDialogModel.data);
                            imageDialogModel.setAction(imageDialogModel.data.action);
                            imageDialogModel.setEventId(eventId);
                            imageDialogModel.setReportData(reportDataStr);
                            imageDialogModel.data.position = responsePromoImageDialog.getPosition();
                            shouldShowImageDialog = true;
                            imageDialogFetched = true;
                            imageDialogPosition = responsePromoImageDialog.getPosition();
                            checkShowImageDialog();
                        }
                    }

                    // Both values must be non-empty before they are passed on.
                    if (!StringUtils2.isEmpty(eventId) && !StringUtils2.isEmpty(reportDataStr)) {
                        com.wbtech.ums.UmsAgent.a(activity, eventId, reportDataStr);
                    }
                } catch (Exception e) {
                    LzLogger.error(e);
                }
                break;
            case 1:
                PromptUtil.getInstance().showPrompt(responsePromoImageDialog.getPrompt(), activity);
                break;
            default:
                break;
        }

        if (AppPreferences.getHomeImageDialog() != null) {
            this.shouldShowImageDialog = true;
            LzLogger.info("checkShowImageDialog 尝试缓存显示... " + this.shouldShowImageDialog);
        }
    }
}
