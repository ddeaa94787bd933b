package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the page's trace record ("traceId" and the rest of its params) into the app log, which
 * is uploaded with the other logs.
 */
public class WebTraceReportFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        LzLogger.tag("WebTrace").i("traceId=%s, trace=%s", params.optString("traceId"), params.toString());
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
