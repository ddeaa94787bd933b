/*
 * Chooses a push channel for the device, starts the push SDK with it, reports the resulting token
 * to the server as command 770, and runs the actions of tapped notifications. init() calls
 * resolvePushType(), which combines the device's own type with the enable values in appConfig,
 * then starts the SDK. The SDK answers through updateTokenToServerCallBack, which sends the token
 * scene, and end() records the outcome. The static flags pushInitialized, tokenSceneEnded and
 * tokenReported let retryReportIfNeeded() later restart the SDK or resend the stored token. Clicks
 * parked in the pending fields are run by flushPendingAction().
 */
package com.dorvinia.lizhifm.sdk.push;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.ITRequestUpdatePushTokenScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.pushsdk.event.PushMessageEvent;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.model.PushEntry;
import com.dorvinia.lizhifm.pushsdk.device.PushConfig;
import com.dorvinia.lizhifm.pushsdk.interfaces.PushUpdateTokenToServerInterface;
import com.dorvinia.lizhifm.pushsdk.util.PushPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PushManager implements ITNetSceneEnd, PushUpdateTokenToServerInterface {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the finished
     * object visible to threads that skip the lock.
     */
    private static volatile PushManager instance;

    //push动作后置方案
    public volatile int pushType;
    /**
     * A click's action, group id and channel wait here for flushPendingAction, which acts only
     * when all three are non-null and clears them afterwards.
     */
    public static volatile String pendingAction;
    public static volatile String pendingGroupId;
    public static volatile String pendingChannel;
    /**
     * Filled by parseAppConfig from the saved JSON when resolvePushType finds it null; its
     * per-channel enable values decide which type is started.
     */
    public volatile LZPushAppConfig appConfig;

    /**
     * Set by resolvePushType: 1 means the SDK should be started, and 0 from the channel match
     * triggers the default-channel fallback.
     */
    private int channelEnabled = 0;

    //兜底重试所用的状态
    private static boolean pushInitialized = false;
    private static boolean tokenSceneEnded = false;
    private static boolean tokenReported = false;
    /**
     * Starts at 0, and the first token callback moves it to 1, so only that callback sends a token
     * scene; nothing shown resets it.
     */
    private AtomicInteger tokenCallbackState;

    public static PushManager getInstance() {

        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushManager() {
        // Registering here means push message events reach the instance as soon as getInstance
        // creates it, before init is called.
        EventBus.getDefault().register(this);
        tokenCallbackState = new AtomicInteger();
    }

    public void init() {
        // The token callback and the listener for command 770 are set before the SDK starts, so
        // the callback and the scene result have a receiver when they arrive.
        PushSdkManager.getInstance().setTokenCallback(this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(770, this);
        // The SDK is started only when resolvePushType returns true, and pushType then holds the
        // chosen type.
        if (resolvePushType()) {
            LzLogger.tag("LZPushManager").i("Start push component init, pushType: %d", pushType);
            PushSdkManager.getInstance().startPushByType(AppContext.getContext(), pushType);
        }
    }

    private void reportLocalToken() {
        String token = PushPreferences.getToken();
        int pushType = PushPreferences.getPushType();
        // Nothing is sent unless a token was stored and the saved push type is not -1.
        if (StringUtils2.isEmpty(token) || pushType == -1) {
            return;
        }
        final PushEntry push = new PushEntry();
        push.setToken(PushPreferences.getToken());
        push.setPushType(PushPreferences.getPushType());
        push.setTokenExtra(PushPreferences.getTokenExtra());
        push.setModel(PushPreferences.getModel());
        LzLogger.tag("LZPushManager").i("Report save local token\uff0cpushType: %d, token: %s", push.getPushType(), push.getToken());
        // Its result reaches end() like the callback's scene does, which updates tokenReported.
        ITRequestUpdatePushTokenScene netScene = new ITRequestUpdatePushTokenScene(push);
        sendScene(netScene);
    }

    @Override
    public void updateTokenToServerCallBack(final PushEntry push) {
        // Set on every callback, including ones the compare-and-set below ignores.
        pushInitialized = true;
        // compareAndSet(0, 1) succeeds only once, so a second callback, such as one after
        // retryReportIfNeeded restarts the SDK, sends nothing; resending then goes through
        // reportLocalToken.
        if (tokenCallbackState.compareAndSet(0, 1)) {
            LzLogger.tag("LZPushManager").i("Push component init callback! Refresh new token\uff0cnew pushType: %d, new token: %s", push.getPushType(), push.getToken());
            ITRequestUpdatePushTokenScene netScene = new ITRequestUpdatePushTokenScene(push);
            sendScene(netScene);
        }
    }

    public void sendScene(ITRequestUpdatePushTokenScene scene) {
        // A null scene is dropped without any log.
        if (scene != null) {
            NetworkManager.getInstance().getNetworkClient().send(scene);
        }
    }

    //兜底策略：推送组件初始化失败或 token 上报失败时重试
    public void retryReportIfNeeded() {
        // Does nothing until some command-770 scene has finished. After that, if no token callback
        // ever came, the SDK is started again with the current pushType; if one came but the last
        // report failed, the stored token is sent again.
        if (tokenSceneEnded) {
            LzLogger.tag("LZPushManager").i("NavbarActivity help plan: START!!!");
            if (!pushInitialized) {
                LzLogger.tag("LZPushManager").i("NavbarActivity help plan: Push component init fail! ReInit with pushType: %d", pushType);
                PushSdkManager.getInstance().startPushByType(AppContext.getContext(), pushType);
            }
            if (pushInitialized && !tokenReported) {
                LzLogger.tag("LZPushManager").i("NavbarActivity help plan: Push component init success but token report fail! Report again with pushType: %d", PushPreferences.getPushType());
                reportLocalToken();
            }
            LzLogger.tag("LZPushManager").i("NavbarActivity help plan: END!!!");
        }
    }

    public boolean resolvePushType() {
        // appConfig is parsed from preferences only when it is not set yet; a missing or empty
        // saved string leaves it null, and the else branch below is used.
        if (appConfig == null) {
            LzLogger.tag("LZPushManager").i("LzPushConfigModel get from AppConfig is null\uff0cstart init now!");
            String pushAppJson = AppPreferences.getString("PUSH_APPCONFIG_JSON_KEY");
            LzLogger.tag("LZPushManager").i("PUSH_APPCONFIG_JSON_KEY - PushConfig get form sp is " + pushAppJson);
            if (!StringUtils2.isEmpty(pushAppJson)) {
                parseAppConfig(pushAppJson);
            }
        }
        if (appConfig != null) {
            LzLogger.tag("LZPushManager").i("LzPushConfigModel get from AppConfig exist, value is %s", appConfig.toString());
            // Example: for device type 33 with no matching entry, getEnableForChannel gives 0, so
            // the default channel is tried. If that is 30 and its entry is enabled or absent,
            // pushType becomes 30; otherwise it becomes 10.
            pushType = PushConfig.getDevicePushType();
            switch (pushType) {
                case 32:
                    channelEnabled = getEnableForChannel(32, appConfig.getMeizu());
                    break;
                case 30:
                    channelEnabled = getEnableForChannel(30, appConfig.getXiaomi());
                    break;
                case 34:
                    channelEnabled = getEnableForChannel(34, appConfig.getVivo());
                    break;
                case 33:
                    channelEnabled = getEnableForChannel(33, appConfig.getOppo());
                    break;
                case 31:
                    channelEnabled = getEnableForChannel(31, appConfig.getHuawei());
                    break;
                default:
                    channelEnabled = 0;
                    break;
            }
            // Every branch of this fallback sets channelEnabled to 1, so with a config the method
            // returns false only when the matched entry held an enable value other than 0 or 1.
            if (channelEnabled == 0) {
                int defaultChanel = appConfig.getDefaultChanel();
                if (defaultChanel == 10) {
                    channelEnabled = 1;
                    pushType = 10;
                } else {
                    // getEnableByType returns 0 for any type it does not list, so such a default
                    // also ends on type 10.
                    if (getEnableByType(defaultChanel) == 1) {
                        channelEnabled = 1;
                        pushType = appConfig.getDefaultChanel();
                    } else {
                        channelEnabled = 1;
                        pushType = 10;
                    }
                }
            }
        } else {
            LzLogger.tag("LZPushManager").i("LzPushConfigModel get from AppConfig is null!");
            // Without any config the SDK is always started; types 34 and 33 are replaced by 10,
            // and other types are kept.
            channelEnabled = 1;
            pushType = PushConfig.getDevicePushType();
            if (pushType == 34 || pushType == 33) {
                pushType = 10;
            }
        }
        LzLogger.tag("LZPushManager").i("FinalIdenPushType make sure is: %d", pushType);
        return channelEnabled == 1;
    }

    private void parseAppConfig(String appConfig) {
        LZPushAppConfig config;
        JSONObject jo_appConfig;
        try {
            config = new LZPushAppConfig();
            // Assigned before parsing, so a JSONException partway through still leaves appConfig
            // set, holding the fields read so far and defaults for the rest.
            this.appConfig = config;
            jo_appConfig = NBSJSONObjectInstrumentation.init(appConfig);

            // Each of the six keyed objects is optional, as is its enable field. A key that is
            // present but not an object, or an enable that is not an int, throws JSONException and
            // skips all later keys.
            if (jo_appConfig != null && jo_appConfig.has("meizu")) {
                JSONObject jo_meizu = jo_appConfig.getJSONObject("meizu");
                if (jo_meizu.has("enable")) {
                    int enable = jo_meizu.getInt("enable");
                    config.meizu.setEnable(enable);
                }
            }


            if (jo_appConfig != null && jo_appConfig.has("xiaomi")) {
                JSONObject jo_xiaomi = jo_appConfig.getJSONObject("xiaomi");
                if (jo_xiaomi.has("enable")) {
                    int enable = jo_xiaomi.getInt("enable");
                    config.xiaomi.setEnable(enable);
                }
            }


            if (jo_appConfig != null && jo_appConfig.has("vivo")) {
                JSONObject jo_vivo = jo_appConfig.getJSONObject("vivo");
                if (jo_vivo.has("enable")) {
                    int enable = jo_vivo.getInt("enable");
                    config.vivo.setEnable(enable);
                }
            }


            if (jo_appConfig != null && jo_appConfig.has("oppo")) {
                JSONObject jo_oppo = jo_appConfig.getJSONObject("oppo");
                if (jo_oppo.has("enable")) {
                    int enable = jo_oppo.getInt("enable");
                    config.oppo.setEnable(enable);
                }
            }

            if (jo_appConfig != null && jo_appConfig.has("huawei")) {
                JSONObject jo_huawei = jo_appConfig.getJSONObject("huawei");
                if (jo_huawei.has("enable")) {
                    int enable = jo_huawei.getInt("enable");
                    config.huawei.setEnable(enable);
                }
            }

            if (jo_appConfig != null && jo_appConfig.has("xinge")) {
                JSONObject jo_xinge = jo_appConfig.getJSONObject("xinge");
                if (jo_xinge.has("enable")) {
                    int enable = jo_xinge.getInt("enable");
                    config.xinge.setEnable(enable);
                }
            }


            // Read last, so any earlier JSON error leaves the default channel unset.
            if (jo_appConfig != null && jo_appConfig.has("defaultChanel")) {
                config.setDefaultChanel(jo_appConfig.getInt("defaultChanel"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int getEnableForChannel(int channelId, LZPushAppConfig.BaseBean config) {
        // For types 33 and 34 a missing entry counts as disabled (0); for the other types it
        // counts as enabled (1).
        if (channelId == 33 || channelId == 34) {
            return config != null ? config.getEnable() : 0;
        } else {
            return config != null ? config.getEnable() : 1;
        }
    }

    private int getEnableByType(int pushType) {
        // Unlike getEnableForChannel, every listed type counts as enabled when its entry is
        // missing. appConfig must be non-null here, which resolvePushType checks before calling.
        switch (pushType) {
            case 32:
                return appConfig.getMeizu() != null ? appConfig.getMeizu().getEnable() : 1;
            case 30:
                return appConfig.getXiaomi() != null ? appConfig.getXiaomi().getEnable() : 1;
            case 34:
                return appConfig.getVivo() != null ? appConfig.getVivo().getEnable() : 1;
            case 33:
                return appConfig.getOppo() != null ? appConfig.getOppo().getEnable() : 1;
            case 31:
                return appConfig.getHuawei() != null ? appConfig.getHuawei().getEnable() : 1;
            default:
                //Other config return disable enable
                return 0;
        }
    }

    public void flushPendingAction(Context context) {
        if (pendingAction != null && pendingChannel != null && pendingGroupId != null) {
            // A group id or channel equal to "un_log_tag" routes the action to handleLocalAction,
            // which runs it without the click statistics that handleAction sends.
            if ("un_log_tag".equals(pendingGroupId) || "un_log_tag".equals(pendingChannel))
                handleLocalAction(context, pendingAction, pendingGroupId, pendingChannel);
            else
                handleAction(context, pendingAction, pendingGroupId, pendingChannel);

            // Cleared after running so the same click is not handled twice.
            pendingAction = null;
            pendingChannel = null;
            pendingGroupId = null;
        }
    }

    public static void handleAction(Context context, String action, String groupId, String channel) {
        LzLogger.tag("LZPushManager").i("Push handleAction, get groupId: %s, channel: %s, actionString: %s", groupId, channel, action);
        try {
            // The click's channel is taken from the push type that end() saved at the last
            // successful token report, mapped by PushChannelHelper. Reporting errors are logged
            // and do not stop the action below.
            StatsReporter.reportPushNotificationClick(
                    context, channel, groupId, action,
                    PushPreferences.getModel(),
                    PushChannelHelper.mapPushTypeToChannel(AppPreferences.getScenePushType()),
                    AppPreferences.getScenePushToken(),
                    AppPreferences.getScenePushTime()
            );
            //RDS log
            PushReporter.getInstance().reportMessageClick(groupId, channel, action, PushPreferences.getModel());
        } catch (Exception e) {
            LzLogger.tag("LZPushManager").e(e.toString());
        }
        if (context != null && !StringUtils2.isEmpty(action)) {
            try {
                // The action string is URL-decoded as UTF-8 before it is parsed as JSON; a failure
                // to decode, parse or run it is only logged.
                JSONObject actionJson = NBSJSONObjectInstrumentation.init(URLDecoder.decode(action, "utf-8"));
                Action _action = Action.parseJson(actionJson, "");
                ActionEngine.getInstance().action(_action, context, "");
            } catch (Exception e) {
                LzLogger.tag("LZPushManager").e("Push handleAction Exception = %s", e.getMessage());
            }
        }


    }


    public static void handleLocalAction(Context context, String action, String groupId, String channel) {
        LzLogger.tag("LZPushManager").i("Push handleLocalAction, get groupId: %s, channel: %s, actionString: %s", groupId, channel, action);
        // Follows the same action path as handleAction but sends no reports.
        if (context != null && !StringUtils2.isEmpty(action)) {
            try {
                JSONObject actionJson = NBSJSONObjectInstrumentation.init(URLDecoder.decode(action, "utf-8"));
                Action _action = Action.parseJson(actionJson, "");
                ActionEngine.getInstance().action(_action, context, "");
            } catch (Exception e) {
                LogUtils.error("Push handleAction Exception = %s", e.getMessage());
            }
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the token-update command 770 is handled; any other scene reaching this listener is
        // ignored.
        if (scene.getCmdId() == 770) {
            tokenSceneEnded = true;
            // errType 0 or 4 with errCode 0 counts as success. On success the stored type and
            // token, and the current time in seconds, are saved for later click and exposure
            // reports.
            if ((errType == 0 || errType == 4) && errCode == 0) {
                LzLogger.tag("LZPushManager").i("Reget send scene report token and pushType success");
                tokenReported = true;
                AppPreferences.setScenePushType(PushPreferences.getPushType());
                AppPreferences.setScenePushToken(PushPreferences.getToken());
                AppPreferences.setScenePushTime(System.currentTimeMillis() / 1000);

                //RDS log
                PushReporter.getInstance().reportPushInit(PushPreferences.getPushType(), PushPreferences.getModel());
                try {
                    // Sends the resolved pushType and the stored type, both mapped to channels,
                    // together with the notification status; reportPushInit above gets the stored
                    // type unmapped.
                    StatsReporter.reportPushInitialResult(
                            AppContext.getContext(),
                            PushChannelHelper.mapPushTypeToChannel(pushType),
                            PushChannelHelper.mapPushTypeToChannel(PushPreferences.getPushType())
                            , PushPreferences.getToken(),
                            PushPreferences.getModel(),
                            PushChannelHelper.getNotificationStatus());
                } catch (Exception e) {
                    LzLogger.tag("LZPushManager").e(e.toString());
                }
            } else {
                LzLogger.tag("LZPushManager").i("Reget send scene report token and pushType fail");
                tokenReported = false;
            }
        }
    }

    /**
     * Runs on the main thread with priority 100 and only reports exposure of the received message.
     * It uses the current pushType mapped to a channel and the token saved at the last successful
     * report.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPushMessageReceiveEvent(PushMessageEvent event) {

        LzLogger.tag("LZPushManager").i("GetPushMessageReceiveEvent" + event.content);

        try {
            StatsReporter.reportPushFactoryExposure(AppContext.getContext(), AppPreferences.getScenePushToken(),
                    PushChannelHelper.mapPushTypeToChannel(pushType), event.extra);
        } catch (Exception e) {
            LzLogger.tag("LZPushManager").e(e.toString());
        }

    }
}
