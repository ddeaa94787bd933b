package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the gift panel of the web page (WebViewActivity.sendLizhiClicked) for a receiver: source,
 * receiverId, userId, sourceTag and groupInteractionExtra as the page gives them. A paid gift is
 * reported back to the page as "givePresentSuccess".
 */
public class ShowGivePresentFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        if (!(activity instanceof WebViewActivity)) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        ((WebViewActivity) activity).sendLizhiClicked(params.optString("source"), params.optLong("receiverId"),
                params.optLong("userId"), params.optString("sourceTag"), params.optJSONObject("groupInteractionExtra"));
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
