/*
 * Ends voice recording for page script. An optional isNeedUpload flag goes to WebViewActivity or,
 * for other activities, to the shared RecordWebBridge.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.RecordWebBridge;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束录制
 */
public class StopRecordVoiceFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if (activity != null) {
            boolean isNeedUpload = false;
            // A missing flag or null params means false. getBoolean accepts true/false or their
            // string forms and throws JSONException out of invoke for anything else.
            if (params != null && params.has("isNeedUpload")) {
                isNeedUpload = params.getBoolean("isNeedUpload");
            }
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).stopRecord(isNeedUpload);
            } else {
                // Outside WebViewActivity only the flag reaches the bridge, so isNeedUpload true
                // calls setRecordingEnabled(true).
                RecordWebBridge.getInstance().setRecordingEnabled(isNeedUpload);
            }
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
