/*
 * Writes the page's "msg" parameter to the debug log and sends the full params object back to the
 * page unchanged as the result.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LogFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        // A missing "msg" makes getString throw JSONException before any reply is sent.
        LogUtils.debug("javascript_log: %s", params.getString("msg"));
        // echo the received params back to the page
        String ret = !(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString(params);
        callOnFunctionResultInvokedListener(ret);
    }
}
