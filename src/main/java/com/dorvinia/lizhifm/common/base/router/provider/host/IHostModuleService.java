/*
 * Declares what the host application module offers other modules as an IBaseService provider. It
 * covers builders for NetScene requests, Intents, fragments and dialogs for host screens, and
 * accessors for app configuration and A/B test values. It also covers account, login and payment
 * entry points, network listener registration, and live-related caches and sync hooks. The
 * interface keeps no state of its own, so any shared state or required call order lives in the
 * implementing class.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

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

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.live.SyncWrapDispatcherListener;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.HandlerThreadHelper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHostModuleService extends IBaseService {

    /**
     * 获取SharListAbTest
     *
     * @param isSoundEffect
     * @return
     */
    ThirdPlatform[] getShareListAbTestPlatforms(boolean isSoundEffect);

    /**
     * Builds one ThirdPlatform from a single BasePlatform.PlatformConfig, whereas
     * getShareListAbTestPlatforms returns a whole array selected by its boolean flag.
     */
    ThirdPlatform getTrendPlatform(BasePlatform.PlatformConfig platformInfo);

    void initWatchDogParam();

    long getImageCacheSize();

    long getProgramCacheSize();

    /**
     * Hands back a NetScene built from the arguments rather than a result value, as do the other
     * get...Scene methods declared here.
     */
    NetScene getITRequestGeneralCommentsScene(long targetId, String targetType, int commentId, int commentType);

    NetScene getITRemoveGeneralCommentScene(long commentId, long targetId);

    HandlerThreadHelper getHandleThread();

    IQRCodesGeneratorService getQRCodesGenerator();

    BusinessGroupEntity getBusinessGroupEntity();

    LiveSubscribeGuideEntity getLiveSubscribeGuideEntity();

    /**
     * Returns a raw Class, so a caller that needs a typed class reference has to cast it and
     * accept an unchecked warning.
     */
    Class getEntryPointActivityClass();

    NetScene getITGetPersonalSocialSettingsScene();

    /**
     * 获取ClipData里的Item的剪贴板数据
     *
     * @return
     */
    ClipData.Item getClipData();

    FanMedalConfig getFanMedalConfig();

    ABTestConfigEntity getAbTestConfigEntity();

    int getPubTrendActivityLayoutId();

    Fragment getLbsPageFragment();

    IMyLivePageModel getMyLivePageModel(int type, Context context);

    void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> properties);

    void resetPlayerUid(long uid);

    /**
     * The three entry-point methods differ in what they return: this one returns a finished Intent
     * from a Context alone. The component variants also take the ComponentName to aim at, and
     * getEntryPointActivityByComponent returns an IntentBuilder instead of an Intent.
     */
    Intent getEntryPointActivityLaunchIntent(Context context);

    Intent getEntryPointActivityComponentIntent(Context context, ComponentName component);

    IntentBuilder getEntryPointActivityByComponent(Context context, ComponentName componentName);

    Intent createUpdateIntent(Context context, int versionCode);

    Intent getWebViewActivityIntent(Context context, String webViewString, String webViewTitle);

    Intent getRDSEventServiceIntent(Context context, String eventName, String eventData);

    Intent getNavBarActivityIntent(Context context);

    void startUserPlusActivity(Context context, long radioId);

    Intent getLauchIntent(Context context);

    /**
     * 使用activity做跳转，必须使用fragment的setJsBridgeHandle方法来获取参数：
     * param = getArguments().getString(LZUri.JSON_STRING);
     * ActivityType = getArguments().getInt(LZUri.ACTIVITY_TYPE);
     *
     * @param webViewString
     */
    int handleWebUrlClick(Context context, String webViewString);

    /**
     * Overloaded with the next method, and the two differ only in the last argument. A String
     * selects this requestId variant and an int selects the tabNumber variant, so passing "r1"
     * resolves here and passing 2 resolves to the other.
     */
    void startChargeActivity(BaseActivity activity, long productID, int type, int payPageFrom, String requestId);

    void startChargeActivity(BaseActivity activity, long productID, int type, int payPageFrom, int tabNumber);

    LiveCard getLiveCardByCache(long liveId);

    void InsertLiveCardMgrClearReportData();

    int getABTestFlag();

    void addDispatcherListener(SyncWrapDispatcherListener syncWrapDispatcherListener);

    void doSyncTask(LZModelsPtlbuf.syncWrap syncWrap);

    void setLoveAnimatorActivityLizhiViewNUll();

    void releaseLoveAnimatorActivity();

    void showUnLoginPlayProgramDialog(BaseActivity baseActivity, String loginTip);

    NetScene getITRequestRadioPropRankDetailScene(long radioId, int rankTpe, int rank);

    void syncDeviceGender();

    AnimEffect sendAnimEffectPaksScene(long version);

    void downloadAnimEffect(AnimEffect animEffect);

    boolean getOpenLocalABTest();

    /**
     * Looks a test up by name, unlike getABTestFlag and getABTestType, which take no argument and
     * return a single int.
     */
    int getABTest(String abTestName);

    BroadcastReceiver getScreenOnOrOffReceiver();

    void shadowlessKickHelperAutoConnection(Context context, String url);

    DialogFragment getSplashDialogFragment(boolean fragmentManagerFinished);


    /**
     * Registration half of a pair whose other half is removeNetworkEventListener, which takes the
     * same IOnNetworkChange type. Callers should keep the instance they added so they can pass it
     * when removing.
     */
    void addNetworkEventListener(IOnNetworkChange iOnNetworkChange);

    void removeNetworkEventListener(IOnNetworkChange iOnNetworkChange);

    boolean coreServiceHelperGetFullyExit();

    LZAccInfo getAccinfo();

    void setAssistServiceForeground(Service service, boolean stop);

    Intent getAccountSecurityListActivityIntent(Context baseActivity);

    void runStopPlayerService(Context context);

    void showSplashDialog(Activity activity, boolean needUpdateView);

    void clearActivedAccount();

    void logout();

    boolean LiveUtilIsSceneSuccess(int requestType, int errType);

    /**
     * 获取VoiceUpload的Api
     * @param voiceUpload
     * @param requestId
     * @param isLast
     * @return
     */
    NetScene getITRequestUploadProgramScene(VoiceUpload voiceUpload, int requestId, boolean isLast);

    Notification getBackgroundNotification(Context context, PlayingData playingData, int state);

    int getABTestType();

    String getDownloadPath();

    /**
     * Returns Object, so the caller must cast to the type that goes with the given type code, and
     * a wrong cast fails at runtime with ClassCastException.
     */
    Object getAppConfigParam(int type);

    AppConfig getAppConfig();

    /**
     * The three getRechargeActivityIntent overloads are told apart by parameter types and order:
     * (Context, long, int) as here, (Context, long, int, int, String), and (Context, int, int,
     * long, int), where productID comes fourth. For example, (ctx, 10L, 500) resolves here, while
     * (ctx, 1, 100, 10L, 0) resolves to the tabNumber variant.
     */
    Intent getRechargeActivityIntent(Context context, long isCustomProductFisrt, int accountBalance);

    Intent getRechargeActivityIntent(Context context, long productID, int type, int payPageFrom, String requestId);

    boolean isUserLevelAboveAuthLevel(BaseActivity ctx, int currLevel);

    Intent getRechargeActivityIntent(Context context, int type, int requestCode, long productID, int tabNumber);

    /**
     * Needs an Activity and a request code, while loginEntranceUtilStartActivity accepts any
     * Context and takes no code.
     */
    void loginEntranceUtilStartActivityForResult(Activity activity, int resqueceCode);

    void loginEntranceUtilStartActivity(Context context);

    OpenLivePermissionComponent.IPresenter getOpenLivePermissionPresenter(OpenLivePermissionComponent.IView view);

    int getRecordRequestCode();

    /**
     * Declares the checked JSONException, so every caller has to catch it or declare it.
     */
    void invokeJSFunction(BaseActivity context, LWebView webview, LoadJavaScript js, JSONObject params) throws JSONException;

    boolean isInitCore();
}
