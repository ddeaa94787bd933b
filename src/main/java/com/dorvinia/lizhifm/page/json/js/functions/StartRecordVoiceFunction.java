/*
 * Starts voice recording for page script once microphone permission is granted. invoke asks
 * PermissionManager for RECORD_AUDIO and, on grant, defers to invokeInternal. invokeInternal reads
 * the required type and an optional config JSON string, which Gson decodes into Config. It then
 * routes the request to WebViewActivity or, for other activities, to the shared RecordWebBridge.
 * Status replies come from the permission callbacks or invokeInternal; invoke replies itself only
 * when the activity is null.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.RecordWebBridge;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始录制
 */
@NBSInstrumented
public class StartRecordVoiceFunction extends JSFunction {

    public static final int TYPE_SHENGJIANKA = 1;

    @Override
    public void invoke(final BaseActivity activity, final LWebView lWebView, final JSONObject params) throws JSONException {
        if (activity != null) {
            // The page's reply waits for the permission result: a grant runs invokeInternal and a
            // denial sends failed.
            PermissionManager.with(activity).runtime()
                    .overOnce()
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Parse failures in params or config surface here as JSONException or
                            // JsonSyntaxException and become a failed reply; other exceptions are
                            // not caught.
                            try {
                                invokeInternal(activity, lWebView, params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                            }
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }
            }).start();
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    private void invokeInternal(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        // type is required; without it nothing is started and the page is told failed.
        if (params.has("type")) {
            // getInt throws JSONException for a non-numeric type, which the grant callback
            // catches.
            int type = params.getInt("type");
            // config is an optional JSON-encoded string, not a nested object; the null fallback
            // makes a missing key skip decoding.
            String configStr = params.optString("config", null);
            Config config = null;
            if (!StringUtils2.isBlankOrNull(configStr)) {
                config = NBSGsonInstrumentation.fromJson(new Gson(), configStr, Config.class);
            }

            // WebViewActivity receives the whole Config, which is null when no config was sent.
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).startRecord(type, config);
            } else {
                String materialId = null;
                int bgmVolume = 0;
                int bgmDelay = 0;
                // Without a config the bridge gets a null material id and zero volume and delay.
                if (config != null) {
                    materialId = config.materialId;
                    bgmVolume = config.bgmVolume;
                    bgmDelay = config.bgmDelay;
                }

                RecordWebBridge.getInstance().startRecord(activity, lWebView, type, materialId, bgmVolume, bgmDelay);
            }
            // Success is reported once the request has been handed off.
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    /**
     * Gson target for the config string. Keys absent from the JSON keep Java defaults, so
     * {"materialId":"m1","bgmVolume":50} leaves bgmDelay at 0.
     */
    public static class Config {
        @SerializedName("materialId")
        public String materialId;
        @SerializedName("bgmVolume")
        public int bgmVolume;
        @SerializedName("bgmDelay")
        public int bgmDelay;
    }
}
