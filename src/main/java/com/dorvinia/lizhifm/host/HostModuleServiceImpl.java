/*
 * Implements the host module interface by forwarding each call to host singletons, activities,
 * helpers and network scenes, so other modules can reach host features through IHostModuleService.
 * The class has no fields. All state lives in objects it looks up on each call, such as
 * AppDbManager's database, ServerConfig, AppConfig, LiveCardCache, SessionDbHolder and AppPrefs.
 * Many methods only build things for the caller: Intents aimed at EntryPointActivity or other
 * activities, and new NetScene objects that are returned unsent. Methods that reach into
 * AppDbManager's database assume it exists, which is what isInitCore reports, so early callers
 * should check it first.
 */
package com.dorvinia.lizhifm.host;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.zentezo.lizhipai.util.LZPaiChargeUtils;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadDeviceGenderScene;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.share.ShareTrendPlatform;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.activities.props.LoveAnimatorActivity;
import com.dorvinia.lizhifm.activities.settings.accountsecurity.AccountSecurityHelper;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.AppComponents;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.ServerConfig;
import com.dorvinia.lizhifm.boot.AssistService;
import com.dorvinia.lizhifm.boot.FullExitSettings;
import com.dorvinia.lizhifm.boot.ScreenOnOrOffReceiver;
import com.dorvinia.lizhifm.boot.StopPlayerService;
import com.dorvinia.lizhifm.common.base.listeners.live.SyncWrapDispatcherListener;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IQRCodesGeneratorService;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.utils.EffectDownloader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.common.manager.LizhiClipboardManager;
import com.dorvinia.lizhifm.common.netwoker.scenes.ITRequestRadioPropRankDetailScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UploadProgramScene;
import com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs.SplashAdDialog;
import com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs.SplashDialogFragment;
import com.dorvinia.lizhifm.commonbusiness.ad.views.fragments.LbsPageFragment;
import com.dorvinia.lizhifm.commonbusiness.common.base.utils.ThirdPlatformUtils;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.AccountSecurityListActivity;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ConnectionController;
import com.dorvinia.lizhifm.dialogs.PlayLoginDialogHelper;
import com.dorvinia.lizhifm.itnet.services.coreservices.AccountInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.mine.minorauth.presenter.OpenLivePermissionPresenter;
import com.dorvinia.lizhifm.modelstat.ModelStatWatchDog;
import com.dorvinia.lizhifm.modelstat.RDSEventService;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.GeneralCommentsScene;
import com.dorvinia.lizhifm.network.scene.GetPersonalSocialSettingsScene;
import com.dorvinia.lizhifm.network.scene.RemoveProgramCommentScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.js.functions.JSFunctionBridage;
import com.dorvinia.lizhifm.page.json.utils.LiveCardCache;
import com.dorvinia.lizhifm.page.json.utils.WebUrlUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.HandlerThreadHelper;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.util.NotificationUtils;
import com.dorvinia.lizhifm.util.HostQRCodesGenerator;
import com.dorvinia.lizhifm.util.SyncWrapDispatcher;
import com.dorvinia.lizhifm.views.banner.BannerGroupModel;
import com.dorvinia.lizhifm.views.banner.BannerImageModel;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFlags;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HostModuleServiceImpl implements IHostModuleService {
    @Override
    public void showSplashDialog(Activity activity, boolean isUserdefuatBusiness) {
        new SplashAdDialog(activity, isUserdefuatBusiness).show();
    }

    @Override
    public DialogFragment getSplashDialogFragment(boolean isUserdefuatBusiness) {
        return SplashDialogFragment.newInstance(isUserdefuatBusiness);
    }

    /**
     * Does nothing until NetContext has a net stat watch. The cast assumes that watch is a
     * ModelStatWatchDog, so any other implementation would throw ClassCastException here.
     */
    @Override
    public void initWatchDogParam() {
        if (NetContext.getNetStatWatch() != null) {
            ((ModelStatWatchDog) NetContext.getNetStatWatch()).initParam();
        }
    }

    @Override
    public void loginEntranceUtilStartActivity(Context context) {
        LoginRouter.login(context);
    }

    @Override
    public void loginEntranceUtilStartActivityForResult(Activity context, int RequestCode) {
        LoginRouter.loginForResult(context, RequestCode);
    }

    @Override
    public ThirdPlatform[] getShareListAbTestPlatforms(boolean isLiveShare) {
        return ThirdPlatformUtils.getThirdPlatforms(isLiveShare);
    }

    @Override
    public ThirdPlatform getTrendPlatform(PlatformConfig platformConfig) {
        // A new ShareTrendPlatform is built on each call, so the config set here is never shared
        // with another caller's platform. The second setConfig argument is fixed at 0.
        BasePlatform thirdPlatform = new ShareTrendPlatform();
        thirdPlatform.setConfig(platformConfig, 0);
        return thirdPlatform;
    }

    /**
     * Listeners are held by the NetworkManager singleton, not by this class, so pair each add with
     * a removeNetworkEventListener call on the same listener object.
     */
    @Override
    public void addNetworkEventListener(IOnNetworkChange listener) {
        NetworkManager.getInstance().addNetworkChangeListener(listener);
    }

    @Override
    public void removeNetworkEventListener(IOnNetworkChange listener) {
        NetworkManager.getInstance().removeNetworkChangeListener(listener);
    }

    @Override
    public Intent createUpdateIntent(Context context, int forceVersion) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        // NEW_TASK lets the intent start from a non-activity context such as a service. With
        // CLEAR_TOP plus SINGLE_TOP, an EntryPointActivity already in the task has the activities
        // above it finished and receives this intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra keys keep their spelling as written, so whatever reads this intent must use
        // "nofification_type" and "update_nofification" exactly. forceVersion travels unchanged
        // under "update_type".
        intent.putExtra("nofification_type", "update_nofification");
        intent.putExtra("update_type", forceVersion);
        return intent;
    }

    @Override
    public Intent getLauchIntent(Context context) {
        return EntryPointActivity.getLauchIntent(context);
    }

    @Override
    public Intent getNavBarActivityIntent(Context context) {
        return NavBarIntentFactory.createIntent(context);
    }

    @Override
    public String getDownloadPath() {
        // Dereferences the database directly, so calling this before isInitCore() returns true
        // throws NullPointerException.
        return AppDbManager.getInstance().getDatabase().getDownloadPath();
    }

    /**
     * Only constructs the scene; nothing is sent here, so the caller decides when to send it. The
     * same holds for every get...Scene method in this class.
     */
    @Override
    public NetScene getITRequestUploadProgramScene(final VoiceUpload voiceUpload, final int publishType, final boolean isUpdateProgram) {
        return new UploadProgramScene(voiceUpload, publishType, isUpdateProgram);
    }

    @Override
    public void doSyncTask(LZModelsPtlbuf.syncWrap request) {
        SyncWrapDispatcher.dispatch(request);
    }

    @Override
    public void invokeJSFunction(BaseActivity baseActivity, LWebView webView, LoadJavaScript loadJavaScript, JSONObject jSONObject) throws JSONException {
        JSFunctionBridage.invoke(baseActivity, webView, loadJavaScript, jSONObject);
    }

    @Override
    public AnimEffect sendAnimEffectPaksScene(long groupId) {
        // Reads the cached effect for groupId from download storage. On a miss,
        // liveModule.sendAnimEffectPaksScene() is called without waiting, and null is still
        // returned, so the caller has to handle null and look again later.
        AnimEffect animEffect = AppDbManager.getInstance().getDatabase().getDownloadStorage().getAnimEffect(groupId);
        if (animEffect == null) {
            ServiceLocator.LiveServices.liveModule.sendAnimEffectPaksScene();
        }
        return animEffect;
    }

    @Override
    public void downloadAnimEffect(AnimEffect animEffect) {
        if (animEffect != null) {
            // A null effect is ignored. The stored state for effectId is set to 0 before the
            // download starts, so an entry with an earlier state is reset first.
            AppDbManager.getInstance().getDatabase().getDownloadStorage().updateState(animEffect.effectId, 0);
            EffectDownloader.getInstance().download(animEffect);
        }
    }

    /**
     * Clears the static lizhiView reference on LoveAnimatorActivity; releaseLoveAnimatorActivity
     * performs the same assignment.
     */
    @Override
    public void setLoveAnimatorActivityLizhiViewNUll() {
        LoveAnimatorActivity.lizhiView = null;
    }

    @Override
    public int handleWebUrlClick(Context context, String url) {
        return WebUrlUtils.handleWebUrlClick(context, url);
    }

    @Override
    public Class getEntryPointActivityClass() {
        return EntryPointActivity.class;
    }

    @Override
    public HandlerThreadHelper getHandleThread() {
        // Returns whatever AppComponents.getPlatformTools() holds; no thread is created here.
        return AppComponents.getPlatformTools();
    }

    @Override
    public NetScene getITGetPersonalSocialSettingsScene() {
        return new GetPersonalSocialSettingsScene();
    }

    @Override
    public NetScene getITRequestGeneralCommentsScene(long cardId, String content, int liveId, int contentType) {
        return new GeneralCommentsScene(cardId, content, liveId, contentType);
    }

    @Override
    public NetScene getITRemoveGeneralCommentScene(long id, long commentId) {
        return new RemoveProgramCommentScene(id, commentId);
    }

    @Override
    public NetScene getITRequestRadioPropRankDetailScene(long targetId, int targetType, int type) {
        return new ITRequestRadioPropRankDetailScene(targetId, targetType, type);
    }

    @Override
    public Intent getEntryPointActivityComponentIntent(Context context, ComponentName cn) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        // setFlags replaces any existing flags instead of adding to them, so the intent carries
        // only FLAG_ACTIVITY_NEW_TASK. The ComponentName is stored as a Parcelable extra under
        // "component_name".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("component_name", cn);
        return intent;
    }

    @Override
    public Intent getRDSEventServiceIntent(Context context, String key, String value) {
        return RDSEventService.buildIntent(context, key, value);
    }

    @Override
    public void shadowlessKickHelperAutoConnection(Context context, String reason) {
        ConnectionController.startAutoConnection(context, reason);
    }

    @Override
    public boolean coreServiceHelperGetFullyExit() {
        return FullExitSettings.isFullyExit();
    }

    @Override
    public void runStopPlayerService(Context context) {
        try {
            // startService can throw, for example IllegalStateException when a background start is
            // not allowed. Any exception is only printed, so the caller never learns that the stop
            // service did not start.
            context.startService(StopPlayerService.getStartIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same kind of intent as getLauchIntent, because both delegate to
     * EntryPointActivity.getLauchIntent.
     */
    @Override
    public Intent getEntryPointActivityLaunchIntent(Context context) {
        return EntryPointActivity.getLauchIntent(context);
    }

    @Override
    public void showUnLoginPlayProgramDialog(BaseActivity activity, String uploadNewProgramText) {
        PlayLoginDialogHelper.showPlayLoginDialog(activity, uploadNewProgramText);
    }

    /**
     * Each call returns a new receiver, so the caller must keep the instance it registered in
     * order to unregister that same object later.
     */
    @Override
    public BroadcastReceiver getScreenOnOrOffReceiver() {
        return new ScreenOnOrOffReceiver();
    }

    @Override
    public void setAssistServiceForeground(Service service,boolean foreground) {
        AssistService.start(service,foreground);
    }

    @Override
    public IQRCodesGeneratorService getQRCodesGenerator() {
        return HostQRCodesGenerator.getInstance();
    }

    @Override
    public Notification getBackgroundNotification(Context context, PlayingData data, int rquestCode) {
        return NotificationUtils.buildPlayerNotification(context, data, rquestCode);
    }

    @Override
    public void InsertLiveCardMgrClearReportData() {
        InsertLiveCardManager.getInstance().clearCache();
    }

    @Override
    public void releaseLoveAnimatorActivity() {
        LoveAnimatorActivity.lizhiView = null;
    }

    /**
     * Worked cases: errType 4 with errCode 245 gives true, and errCode 246 gives false. errType 1
     * gives false for any code. Negative codes pass, because only an upper bound is checked.
     */
    @Override
    public boolean LiveUtilIsSceneSuccess(int errType, int errCode) {
        // error types 0 and 4 count as success while the code stays below 246
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    @Override
    public Fragment getLbsPageFragment() {
        return LbsPageFragment.newInstance();
    }

    @Override
    public void startUserPlusActivity(Context context, long userId) {
        // No flags are added here, so launching from a non-activity context depends on the intent
        // that UserHomePageActivity.intentFor returns.
        context.startActivity(UserHomePageActivity.intentFor(context, userId));
    }

    @Override
    public LiveCard getLiveCardByCache(long liveCardId) {
        return LiveCardCache.getInstance().getLiveCard(liveCardId);
    }

    @Override
    public int getABTestType() {
        // Falls back to 0 when the preference key has never been written.
        return AppPreferences.getInt("ab_test_user_pager_count_show_", 0);
    }

    @Override
    public int getABTest(String key) {
        return ABTestUtils.getTestGroup(key);
    }

    @Override
    public boolean getOpenLocalABTest() {
        // This getter and getABTestFlag read LiveFlags static fields at call time rather than
        // copying them into this class.
        return LiveFlags.enabled;
    }

    @Override
    public int getABTestFlag() {
        return LiveFlags.count;
    }

    @Override
    public BusinessGroupEntity getBusinessGroupEntity() {
        // This getter and the three below it read sections of the server config from the
        // ServerConfig singleton on each call; nothing is cached here.
        return ServerConfig.getInstance().getBusinessGroup();
    }

    @Override
    public LiveSubscribeGuideEntity getLiveSubscribeGuideEntity() {
        return ServerConfig.getInstance().getLiveSubscribeGuide();
    }

    @Override
    public FanMedalConfig getFanMedalConfig() {
        return ServerConfig.getInstance().getFanMedalConfig();
    }

    @Override
    public ABTestConfigEntity getAbTestConfigEntity() {
        return ServerConfig.getInstance().getAbTestConfig();
    }

    @Override
    public void addDispatcherListener(SyncWrapDispatcherListener dispatcherListener) {
        SyncWrapDispatcher.addListener(dispatcherListener);
    }

    @Override
    public IntentBuilder getEntryPointActivityByComponent(Context context, ComponentName cn) {
        // Unlike getEntryPointActivityComponentIntent, no FLAG_ACTIVITY_NEW_TASK is set on this
        // builder, only the "component_name" extra.
        IntentBuilder builder = new IntentBuilder(context, EntryPointActivity.class);
        builder.putExtra("component_name", cn);
        return builder;
    }

    @Override
    public AppConfig getAppConfig() {
        return AppConfig.getInstance();
    }

    @Override
    public ClipData.Item getClipData() {
        return LizhiClipboardManager.getInstance().getClipData();
    }

    @Override
    public Intent getWebViewActivityIntent(Context context, String url, String title) {
        return WebViewActivity.intentFor(context, url, title);
    }

    @Override
    public Intent getAccountSecurityListActivityIntent(Context context) {
        // Passes the fixed arguments 4 and 2 to intentFor, so callers cannot choose them.
        return AccountSecurityListActivity.intentFor(context, 4, 2);
    }

    @Override
    public Intent getRechargeActivityIntent(Context context, long amount, int excess) {
        return RechargeActivity.intentFor(context, amount, excess);
    }

    @Override
    public Intent getRechargeActivityIntent(Context context, int source, int itemType, long itemId, int requestCode) {
        return RechargeActivity.intentFor(context, itemId, source, itemType, requestCode);
    }

    @Override
    public Intent getRechargeActivityIntent(Context context, long source, int itemType, int itemId, String requestCode) {
        return RechargeActivity.intentFor(context, source, itemType, itemId, requestCode);
    }

    @Override
    public boolean isUserLevelAboveAuthLevel(BaseActivity activity, int liveType) {
        return AccountSecurityHelper.getInstance().isUserLevelAboveAuthLevel(activity, liveType);
    }

    @Override
    public Object getAppConfigParam(int value) {
        return AppConfig.getInstance().getExtra(value);
    }

    @Override
    public void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> liveProperties) {
        LiveCardCache.getInstance().updateLiveProperties(liveProperties);
    }

    @Override
    public IMyLivePageModel getMyLivePageModel(int modelType, Context context) {
        IMyLivePageModel myLivePageModel = null;
        // Maps modelType to a page model: 1 gives a BannerGroupModel and 2 a BannerImageModel. Any
        // other value, for example 0 or 3, leaves the result null, which the caller must check.
        switch (modelType) {

            case 1:
                myLivePageModel = BannerGroupModel.newInstance(context);
                break;
            case 2:
                myLivePageModel = BannerImageModel.newInstance(context);
                break;
            default:
                break;
        }
        return myLivePageModel;
    }

    @Override
    public OpenLivePermissionComponent.IPresenter getOpenLivePermissionPresenter(OpenLivePermissionComponent.IView iView) {
        return new OpenLivePermissionPresenter(iView);
    }

    @Override
    public boolean isInitCore() {
        // True once AppDbManager has a database. getDownloadPath, sendAnimEffectPaksScene and
        // downloadAnimEffect all call methods on that database, so they need this to be true
        // first.
        return AppDbManager.getInstance().getDatabase() != null;
    }

    @Override
    public LZAccInfo getAccinfo() {
        // A new AccountInfo is created on every call, so callers do not share an instance through
        // this method.
        return new AccountInfo();
    }

    @Override
    public void resetPlayerUid(long uid) {
        LZAudioPlayer.getInstance().syncUserId(uid);
    }

    @Override
    public void clearActivedAccount() {
        // The session is cleared before the user key is reset; both are static calls on
        // SessionDbManager.
        SessionDbManager.clearSession();
        SessionDbManager.resetUserKey();
    }

    @Override
    public void logout() {
        // Unlike clearActivedAccount, this goes through AppManager.clearUserData rather than
        // SessionDbManager.
        AppManager.clearUserData();
    }

    /**
     * A uid of 0 skips the sync entirely. The null check must come before the cast: getValue2
     * returns an object that the cast unboxes to int, so a null value would throw
     * NullPointerException.
     */
    @Override
    public void syncDeviceGender() {
        // upload the gender held in the session when it differs from the stored one
        if (SessionDbHolder.getSessionDb().getUid() != 0 && SessionDbHolder.getSessionDb().getValue2(3) != null && (int) SessionDbHolder.getSessionDb().getValue2(3) != AppPrefs.getDeviceGender()) {
            // Prefs are written first and the scene reads the value back from AppPrefs, so the
            // uploaded gender matches the stored one. The send is not awaited. If the upload
            // fails, prefs already equal the session value, so later calls skip the upload.
            AppPrefs.setDeviceGender((int) SessionDbHolder.getSessionDb().getValue2(3));
            UploadDeviceGenderScene scene = new UploadDeviceGenderScene(AppPrefs.getDeviceGender());
            NetworkState.getNetCore().send(scene);
        }
    }

    @Override
    public long getProgramCacheSize() {
        // Adds the size of the "onlineTmp/" folder under the cache path to that of the temp path,
        // in whatever unit FileUtils.getFolderSize reports; for example, 3000 and 500 give 3500.
        return FileUtils.getFolderSize(PathManager.getCachePath() + "onlineTmp/") + FileUtils.getFolderSize(PathManager.getInstance().getTmpPath());
    }

    @Override
    public long getImageCacheSize() {
        // The image cache figure counts both the image folder and the ad folder.
        return FileUtils.getFolderSize(PathManager.getInstance().getImagePath())
                + FileUtils.getFolderSize(PathManager.getInstance().getAdPath());
    }

    @Override
    public int getPubTrendActivityLayoutId() {
        return R.layout.activity_pub_trend;
    }


    @Override
    public int getRecordRequestCode() {
        // Returns the fixed value 1001 on every call, so callers that compare request codes get a
        // stable value.
        return 1001;
    }

    /**
     * The int-position overload goes to startRecharge, and the String-position overload below goes
     * to startRechargeWithOpenId.
     */
    @Override
    public void startChargeActivity(BaseActivity context, long productId, int productType, int excess, int position) {
        LZPaiChargeUtils.startRecharge(context, productId, productType, excess, position);
    }

    @Override
    public void startChargeActivity(BaseActivity context, long productId, int productType, int excess, String position) {
        LZPaiChargeUtils.startRechargeWithOpenId(context, productId, productType, excess, position);
    }
}
