/*
 * Handles the game list request from page script: it checks an optional qunId and replies success
 * whenever the activity is present.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转游戏列表
 */
public class ToGameListFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if (activity != null) {

            try {
                if (params.has("qunId")) {
                    String qunIdStr = params.getString("qunId");
                    // The parsed value is discarded; a non-numeric qunId is logged at info level
                    // and the reply is still success.
                    Long.parseLong(qunIdStr);
                }
            } catch (Exception e) {
                LzLogger.tag("JSFunction").i("ToGameListFunction occur exception, e=%s", e.toString());
            }
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
