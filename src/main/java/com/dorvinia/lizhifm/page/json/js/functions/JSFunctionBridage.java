/*
 * Bridges JavaScript calls from a web page to native handlers and sends each handler's result back
 * to the page. The static table maps each function name the page may call to a handler class.
 * invoke looks up the name, checks on an IO thread whether the web view's URL and permissions
 * allow that function, then on the main thread either creates and runs the handler or answers
 * "noPermission". Each call gets its own bridge instance holding the request JSON, which the
 * handler reports back to through onFunctionResult. onFunctionResult wraps the result in a
 * callback envelope and runs it in the page as a javascript: string.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.models.js.SetAppDisplayInfoFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.permission.WebViewPermission;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JSFunctionBridage implements JSFunction.OnFunctionResultInvokedListener {
    /**
     * Maps the name in the request's "func" field to the handler class. invoke creates handlers
     * with newInstance, so each class needs a no-argument constructor it can reach. The map is
     * filled once here and only read afterwards, by invoke and isFunctionSupport.
     */
    private static final HashMap<String, Class<? extends JSFunction>> FUNCTIONS;

    static {
        FUNCTIONS = new HashMap<String, Class<? extends JSFunction>>();
        FUNCTIONS.put("getSessionUser", GetSessionUserFunction.class);
        FUNCTIONS.put("scanUser", ScanUserFunction.class);
        FUNCTIONS.put("playProgram", PlayProgramFunction.class);
        FUNCTIONS.put("shareUrl", ShareUrlFunction.class);
        FUNCTIONS.put("showOrHideBottomPlayer", ShowOrHideBottomPlayerFunction.class);
        FUNCTIONS.put("gotoLogin", GotoLoginFunction.class);
        FUNCTIONS.put("gotoRegister", GotoRegisterFunction.class);
        FUNCTIONS.put("getAppInfo", GetAppInfoFunction.class);
        FUNCTIONS.put("log", LogFunction.class);
        FUNCTIONS.put("gotoMoreComments", GotoMoreCommentsFunction.class);
        FUNCTIONS.put("showCommentMenu", ShowCommentMenuFunction.class);
        FUNCTIONS.put("showOrHideBottomInput", ShowOrHideBottomInputFunction.class);
        FUNCTIONS.put("getToken", GetTokenFunction.class);
        FUNCTIONS.put("closeWebView", CloseWebViewFunction.class);
        FUNCTIONS.put("isSupportFunc", RequestIsMethodSupportFunction.class);
        FUNCTIONS.put("scanRechargeCenter", GotoChargeFunction.class);
        FUNCTIONS.put("getAnimEffectRes", LiveGiftFunction.class);
        FUNCTIONS.put("toAction", ToActionFunction.class);
        FUNCTIONS.put("getWebDisplayInfo", GetWebDisplayInfoFunction.class);
        FUNCTIONS.put("setAppDisplayInfo", SetAppDisplayInfoFunction.class);
        FUNCTIONS.put("startRecordVoice", StartRecordVoiceFunction.class);
        FUNCTIONS.put("stopRecordVoice", StopRecordVoiceFunction.class);
        FUNCTIONS.put("shareImage", ShareImageFunction.class);
        FUNCTIONS.put("shareImageUrl", ShareImageUrlFunction.class);
        FUNCTIONS.put("getUdid", GetUdidFunction.class);
        FUNCTIONS.put("reportEvent", ReportEventFunction.class);
        FUNCTIONS.put("requestVerifySign", RequestVerifySignFunction.class);
        FUNCTIONS.put("showGivePresent", ShowGivePresentFunction.class);
        FUNCTIONS.put("downloadMaterial", DownloadMaterialFunction.class);
        FUNCTIONS.put("getDownloadMaterialStatus", GetDownloadMaterialStatusFunction.class);
        FUNCTIONS.put("requestBuyProduct", RequestBuyProductFunction.class);
        FUNCTIONS.put("requestTradeProduct", RequestTradeProductFunction.class);
        FUNCTIONS.put("configShareUrl", ConfigShareUrlFunction.class);
        FUNCTIONS.put("getSupportedPaymentTypeList", GetSupportedPaymentTypeListFunction.class);
        FUNCTIONS.put("saveImage", SaveImageFunction.class);
        FUNCTIONS.put("toGameList", ToGameListFunction.class);
        FUNCTIONS.put("replayRecordVoice", ReplayRecordVoiceFunction.class);
        FUNCTIONS.put("uploadRecordVoice", UploadRecordVoiceFunction.class);
        FUNCTIONS.put("recordStateChange", RecordStateChangeFunction.class);

        FUNCTIONS.put("selectedSong", VoiceRoomSelectSongFunction.class);
        FUNCTIONS.put("getSelectedSongStatus", VoiceRoomGetSelectSongStatusFunction.class);
        FUNCTIONS.put("updateHotProgressVisible", UpdateHotProgressVisibleFunction.class);
        FUNCTIONS.put("getLiveWidgetVisibility", GetLiveWidgetVisibilityFunction.class);
        FUNCTIONS.put("configNativeLivePK", ConfigNativeLivePkFunction.class);
        FUNCTIONS.put("phoneRiskResult", PhoneRiskResultFunction.class);
        FUNCTIONS.put("showPrompt", ShowPromptFunction.class);
        FUNCTIONS.put("showAlert", ShowAlertFunction.class);
        FUNCTIONS.put("popupLiveGiftDialog",PopupLiveGiftDialogFunction.class);
        FUNCTIONS.put("stopAllAudioPlay", StopAllAudioPlayFunction.class);
        FUNCTIONS.put("bindThreePartyPlatform",BindThreePartyPlatformFunction.class);
        FUNCTIONS.put("webTraceReport", WebTraceReportFunction.class);
        FUNCTIONS.put("realWidgetsLayoutChanged",RealWidgetsLayoutChangedFunction.class);

        // live sound function
        FUNCTIONS.put("playSoundEffect", PlaySoundEffectFunction.class);
        FUNCTIONS.put("requestReportAction", RequestReportActionFunction.class);

        FUNCTIONS.put("getABTestConfig", GetABTestConfigFunction.class);
        FUNCTIONS.put("reportBGMUsageData",ReportBGMUsageDataFunction.class);
        FUNCTIONS.put("requestKlmMakeOrder", RequestKlmMakeOrder.class);
        FUNCTIONS.put("updateUserInfo", UpdateUserInfoFunction.class);
        FUNCTIONS.put("getPageInfo",GetPageInfoFunction.class);
        FUNCTIONS.put("generateTraceId", GenerateTraceIdFunction.class);

        FUNCTIONS.put("showVoicePayDialog", ShowVoicePayDialogFunction.class);
        FUNCTIONS.put("getBusinessVerifyState", GetBusinessVerifyStateFunction.class);
        FUNCTIONS.put("getMyVerifyState", GetMyVerifyStateFunction.class);
        FUNCTIONS.put("startBusinessVerifyProcess", StartBusinessVerifyProcessFunction.class);
        FUNCTIONS.put("showVoiceGiveDialog", ShowVoiceGiveDialogFunction.class);
    }


    /**
     * The page's original request, kept so the reply can carry the same "__callback_id".
     */
    private JSONObject mMethod;
    /**
     * Runs the reply script in the page; the same object the caller passed to invoke.
     */
    private LoadJavaScript mLoadJavaScript;

    public JSFunctionBridage(JSONObject method, LoadJavaScript loadJavaScript) {
        this.mMethod = method;
        this.mLoadJavaScript = loadJavaScript;
    }

    /**
     * 检测某个function是否在该版本中支持
     */
    public static boolean isFunctionSupport(String funcName) {
        // Only checks whether the name is in the table; it does not check the URL permission that
        // invoke applies.
        if (StringUtils2.isBlankOrNull(funcName)) {
            return false;//如果传进来的化funcname为null或者为空
        }
        if (FUNCTIONS.containsKey(funcName)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Both "func" and "params" are required: getString and getJSONObject throw JSONException if
     * either is missing, and that propagates to the caller before any work is queued.
     */
    public static void invoke(final BaseActivity activity, final LWebView lWebView, final LoadJavaScript loadJavaScript, final JSONObject method) throws JSONException {
        final String func = method.getString("func");
        final JSONObject params = method.getJSONObject("params");
        LzLogger.tag("WebView").i("JSFunctionBridage invoke func=%s , params=%s", func, params);
        // Permissions and URL are read here on the calling thread, so the background check below
        // uses them as they were at call time.
        final WebViewPermission permissions = lWebView.getPermissions();
        final String url = lWebView.getUrl();
        // A name that is not in the table gets no reply at all, not even a failure status.
        if (FUNCTIONS.containsKey(func)) {
            LogUtils.debug("JSFunctionBridage invoke containsKey");
            // The chain is bound to the activity's DESTROY event. If the activity is destroyed
            // before the check finishes, the chain is dropped and neither the handler nor a reply
            // runs.
            Observable.just(1).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>() {
                @Override
                public Boolean apply(Integer integer) throws Exception {
                    // Runs on an IO thread. It decides from the page's permissions, its URL and
                    // the function name whether the call may go ahead.
                    return AppConfig.getInstance().checkUrlAllowed(permissions, url, func);
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    if (b == true) {
                        // This runs on the main thread, so each handler's invoke is called on the
                        // UI thread.
                        JSFunction jsFunction = (JSFunction) FUNCTIONS.get(func).newInstance();
                        // A fresh bridge wraps this call's request, so the handler's result is
                        // routed to this call's callback id.
                        jsFunction.setOnFunctionResultInvokedListener(new JSFunctionBridage(method, loadJavaScript))
                                .invoke(activity, lWebView, params);

                    } else {
                        JSFunctionBridage jsFunctionBridage = new JSFunctionBridage(method, loadJavaScript);
                        // A denied call still answers the page, so its callback does not wait
                        // forever.
                        jsFunctionBridage.onFunctionResult("{\"status\":\"noPermission\"}");
                    }
                }
            });
        }
    }

    @Override
    public void onFunctionResult(String result) {
        try {
            // A request without "__callback_id" does not expect a reply, so its result is dropped
            // silently.
            if (mMethod.has("__callback_id")) {
                JSONObject retJson = new JSONObject();
                retJson.put("__msg_type", "callback");
                retJson.put("__callback_id", mMethod.getString("__callback_id"));

                // The result must be a JSON object string. Anything else makes the parse throw,
                // and the catch below logs it without sending a reply. A null or empty result is
                // replaced by a failure object with rcode -1.
                if (!TextUtils.isEmpty(result)) {
                    retJson.put("__params", NBSJSONObjectInstrumentation.init(result));
                } else {
                    retJson.put("__params", NBSJSONObjectInstrumentation.init("{\"call\":\"call method failed!\",\"rcode\":-1}"));
                }

                LzLogger.tag("WebView")
                        .d("JSFunctionBridage JSBridge handleFromLizhi retJson = %s",
                                retJson);
                // Example: a result of {"status":"success"} with callback id "7" gives
                // javascript:LizhiJSBridge._handleMessageFromLizhi({"__msg_type":"callback","__callback_id":"7","__params":{"status":"success"}}).
                String retStr = "javascript:LizhiJSBridge._handleMessageFromLizhi(" + (!(retJson instanceof JSONObject) ? retJson.toString() : NBSJSONObjectInstrumentation.toString(retJson)) + ")";
                // U+2028 and U+2029 are line terminators in older JavaScript and can break the
                // script when they appear raw inside a string literal. Escaping them keeps the
                // whole call on one line.
                String functionCall = retStr.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                mLoadJavaScript.loadJavaScriptString(functionCall);
            }
        } catch (Exception e) {
            LzLogger.tag("WebView").e("JSFunctionBridage occur exception, e=%s", e.toString());
        }
    }


}
