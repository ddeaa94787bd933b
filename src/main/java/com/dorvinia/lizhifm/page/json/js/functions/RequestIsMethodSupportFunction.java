/*
 * Tells a web page whether a named JS function is supported by asking JSFunctionBridage. The
 * result is "success" only when a non-blank "funcName" is registered there. A null params object,
 * a missing or blank name, or an unknown name gives "failed".
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestIsMethodSupportFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject params) throws JSONException {
        if (params == null) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        } else {
            String funcName = null;
            // getString turns a non-string value into text, so a number such as 5 is looked up as
            // "5".
            if (params.has("funcName")) {
                funcName = params.getString("funcName");
            }
            if (StringUtils2.isBlankOrNull(funcName)) {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            } else {
                if (JSFunctionBridage.isFunctionSupport(funcName)) {
                    // Only supported names are logged. Failures are not.
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                    LzLogger.tag("JSFunction").i("RequestIsMethodSupportFunction >> true method name = %s", funcName);
                } else {
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }
            }
        }
    }
}
