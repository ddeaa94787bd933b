package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "recordStateChange" is the event the recorder sends to the page (WebViewActivity,
 * RecordWebBridge); a page that calls it by name gets its params back as that event.
 */
public class RecordStateChangeFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        if (webView != null) {
            webView.triggerJsEvent("recordStateChange", params.toString());
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
