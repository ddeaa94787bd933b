/*
 * Routes bridge URLs from a web page to native handlers. The URL authority picks a dispatch type
 * from a static table: "dispatch_message" makes the page flush its queue by calling
 * LizhiJSBridge._fetchQueue(). The page answers with a "private" URL whose path is
 * /setresult/<scene>&<Base64 payload>. The scene name selects how the decoded payload is handled;
 * for the fetch-queue scene it is a JSON array of messages, and each "call" message goes to the
 * host module service. Both static maps are filled once in the static initializer and only read
 * afterwards.
 */
package com.dorvinia.lizhifm.common.base.models.js;

import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JSBridgeDispatcher {

    /**
     * Maps the URL authority to the dispatch case; an authority not in the map ends dispatch with
     * nothing done.
     */
    private static final HashMap<String, Integer> dispatchTypes;
    /**
     * Maps the scene name in a /setresult/ path to the id used in the inner switch; unknown names
     * fall back to 0, which matches no case.
     */
    private static final HashMap<String, Integer> sceneIds;

    static {
        dispatchTypes = new HashMap<String, Integer>();
        dispatchTypes.put("dispatch_message", 1);
        dispatchTypes.put("private", 2);

        sceneIds = new HashMap<String, Integer>();
        sceneIds.put("SCENE_FETCHQUEUE", 10001);
        sceneIds.put("SCENE_HANDLEMSGFROMLIZHI", 10002);
    }

    public static void dispatch(BaseActivity activity, LWebView lWebView, LoadJavaScript loadJavaScript,
                                String jsBridgeUrl) {
        // URI.create throws IllegalArgumentException on a malformed URL, and nothing here catches
        // it, so it reaches the caller.
        URI url = URI.create(jsBridgeUrl);
        String authority = url.getAuthority();
        Integer index = dispatchTypes.get(authority);
        LogUtils.error("JSBridge url = %s, index = %s", jsBridgeUrl, index);
        if (index == null) {
            return;
        }
        switch (index) {
            case 1:
                loadJavaScript.loadJavaScriptString("javascript:LizhiJSBridge._fetchQueue()");
                break;
            case 2:
                String path = url.getPath();
                if (path != null && path.startsWith("/setresult/")) {
                    LogUtils.error("JSBridge call _continueSetResult ");
                    // The page is told to continue before the current payload is decoded and
                    // routed.
                    loadJavaScript.loadJavaScriptString("javascript:LizhiJSBridge._continueSetResult()");
                    String data = path.substring("/setresult/".length());
                    String[] sceneValues = data.split("&");
                    // Exactly two parts are required; any other count drops the message silently.
                    if (sceneValues.length == 2) {
                        // Checking containsKey first avoids unboxing a null Integer from get,
                        // which would throw.
                        int sceneId = sceneIds.containsKey(sceneValues[0]) ? sceneIds.get(sceneValues[0]) : 0;
                        switch (sceneId) {
                            case 10001:
                                // Flag 0 is Base64.DEFAULT; the decoded bytes become a String in
                                // the platform default charset, and a malformed payload throws
                                // IllegalArgumentException uncaught here.
                                invokeCallMessages(activity, lWebView, loadJavaScript, new String(Base64.decode(sceneValues[1], 0)));
                                break;
                            case 10002:
                                handleMessageFromHost(activity, lWebView, loadJavaScript, new String(Base64.decode(sceneValues[1], 0)));
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void invokeCallMessages(BaseActivity activity, LWebView lWebView, LoadJavaScript loadJavaScript, String data) {
        try {
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is converted to a string and parsed again as its own JSON object.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonArray.getString(i));
                // getString throws when "__msg_type" is missing, which lands in the catch below
                // and skips every remaining message in the array.
                if ("call".equals(jsonObject.getString("__msg_type"))) {
                    IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
                    // With no host module service registered, call messages are dropped without
                    // notice.
                    if (hostModuleService != null) {
                        hostModuleService.invokeJSFunction(activity, lWebView, loadJavaScript, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    private static void handleMessageFromHost(BaseActivity activity, LWebView lWebView, LoadJavaScript loadJavaScript, String data) {

    }
}
