package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.wbtech.ums.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an analytics event for the web page: "key" is the event id, "params" its label (a JSON
 * string, optional). Fails without a key.
 */
public class ReportEventFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        String key = params.optString("key");
        if (key.isEmpty()) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        UmsAgent.onEvent(activity, key, params.optString("params", ""));
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
