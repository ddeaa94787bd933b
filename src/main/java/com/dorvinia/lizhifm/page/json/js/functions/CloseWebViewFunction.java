/*
 * Closes the screen that hosts the web view, picking the close call by the host activity's type,
 * and answers the page with {"status":"success"} or {"status":"failed"}.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.listeners.voice.IPlayerH5PendantListener;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面关闭方法
 */
public class CloseWebViewFunction extends JSFunction {

    private final String TAG = CloseWebViewFunction.class.getSimpleName();
    /**
     * Optional key whose text is handed to closeWebView only on pendant hosts.
     */
    private static final String K_TOAST_TEXT = "toastText";

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        if (context != null) {
            // The type checks run in this order, so a host that matches more than one type takes
            // the first matching branch.
            if (context instanceof JSWebViewActivity) {
                // When closeWebView(false) returns false the activity is finished directly;
                // success is reported in both cases.
                if (!(((JSWebViewActivity) context).closeWebView(false))) {
                    context.finish();
                }

                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else if (context instanceof IPlayerH5PendantListener) {
                // toast stays null unless the page supplied the key.
                String toast = null;
                if (jsonObject != null && jsonObject.has(K_TOAST_TEXT)) {
                    toast = jsonObject.optString(K_TOAST_TEXT);
                }
                ((IPlayerH5PendantListener) context).closeWebView(true, toast);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else if (context instanceof WebAnimEffect) {
                ((WebAnimEffect) context).closeWebView(false);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                // A host of no handled type, like a null context, gets failed and nothing is
                // closed.
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
