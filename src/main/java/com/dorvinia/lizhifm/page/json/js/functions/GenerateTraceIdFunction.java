/*
 * Returns a trace id to the page built from app and user identifiers plus the page's url and ts
 * values. invoke parses the parameters with Gson into JsGenerateTraceIdInfo, and getTid
 * concatenates channel name, DeviceUtils2.getChannel(), user id, url and ts and passes the string
 * to DigestUtils.digestQuietly. Every failure path, including null or empty input, a null parse
 * result or any exception, answers {"traceId":""} instead of throwing.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产traceid
 */
public class GenerateTraceIdFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        // A null or key-less object answers at once with an empty traceId.
        if (jsonObject == null || jsonObject.length() <= 0) {
            callOnFunctionResultInvokedListener("{\"traceId\":\"\"}");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // The org.json object is re-serialized so Gson can bind url and ts by their
            // @SerializedName keys.
            JsGenerateTraceIdInfo generateTraceIdInfo = new Gson().fromJson(jsonObject.toString(), JsGenerateTraceIdInfo.class);
            if (null == generateTraceIdInfo) {
                json.put("traceId", "");
            } else {
                json.put("traceId", getTid(generateTraceIdInfo));
            }

            LogUtils.debug("json=%s", json.toString());
            callOnFunctionResultInvokedListener(json.toString());
        } catch (Exception ex) {
            callOnFunctionResultInvokedListener("{\"traceId\":\"\"}");
        }
    }

    private String getTid(JsGenerateTraceIdInfo generateTraceIdInfo) {
        // Uses 0 when there is no session or the user is not logged in.
        long uid = 0;
        SessionDBHelper tempHelper = SessionDbHolder.getSessionDb();
        if (tempHelper != null && tempHelper.isLoggedIn()) {
            uid = tempHelper.getUid();
            LogUtils.debug("uid=%s", uid);
        }
        String channlID = AppInfo.channelName;
        String deviceID = DeviceUtils2.getChannel();
        // Parts are joined without separators, e.g. channel "a", device "b", uid 0, url "u", ts
        // "5" digest "ab0u5"; a missing url or ts is joined as "null".
        String tid = DigestUtils.digestQuietly(channlID + deviceID + uid + generateTraceIdInfo.url + generateTraceIdInfo.ts);
        LogUtils.debug("channlID=%s,deviceID=%s,uid=%s,url=%s,ts=%s,tid=%s", channlID, deviceID, uid, generateTraceIdInfo.url, generateTraceIdInfo.ts, tid);
        return tid;
    }

    /**
     * Gson target for the page parameters; both fields stay null when their keys are absent.
     */
    public static class JsGenerateTraceIdInfo {
        @SerializedName("url")
        public String url;
        @SerializedName("ts")
        public String ts;

    }

}
