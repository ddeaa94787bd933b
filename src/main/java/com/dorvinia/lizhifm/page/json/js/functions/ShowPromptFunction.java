/*
 * Builds a Prompt from the page's params and hands it to PromptUtil for the calling activity, then
 * answers the page with a success or failed status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a server-style prompt for the page: "type", "msg" and "action" as in a response's Prompt.
 * Fails without a message.
 */
public class ShowPromptFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        String msg = params.optString("msg");
        // optString gives an empty string for a missing msg, so a missing or empty msg fails here,
        // as does a null activity.
        if (activity == null || msg.isEmpty()) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        // optInt gives 0 when type is absent.
        LZModelsPtlbuf.Prompt.Builder prompt = LZModelsPtlbuf.Prompt.newBuilder()
                .setType(params.optInt("type"))
                .setMsg(msg);
        // action is set only when the key is present, so otherwise the builder keeps its default.
        if (params.has("action")) {
            prompt.setAction(params.getString("action"));
        }
        PromptUtil.getInstance().showPrompt(prompt.build(), activity);
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
