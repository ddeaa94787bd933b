/*
 * Handles the page's phone risk check result. It closes the web view, posts a NamedFlag event
 * carrying the token and whether it was present, and replies success.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.flag.NamedFlag;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PhoneRiskResultFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        String dangerToken = params.optString("dangerToken", "");
        // The web view is closed before the event is posted, so listeners see the result after the
        // page has been dismissed.
        closeWebView(activity);
        if (StringUtils2.isBlankOrNull(dangerToken)) {
            // A missing or blank token is still posted, with the flag false, so listeners learn
            // the check ended without a token.
            EventBus.getDefault().post(new NamedFlag(dangerToken, false));
        } else {
            EventBus.getDefault().post(new NamedFlag(dangerToken, true));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", "success");
        callOnFunctionResultInvokedListener(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * A JSWebViewActivity is finished when closeWebView(false) returns false. A WebAnimEffect
     * activity is only asked to close its web view, with no fallback. Any other activity is left
     * as it is.
     */
    private void closeWebView(BaseActivity activity) {
        if (activity != null) {
            if (activity instanceof JSWebViewActivity) {
                if (!((JSWebViewActivity) activity).closeWebView(false)) {
                    activity.finish();
                }
            } else if (activity instanceof WebAnimEffect) {
                WebAnimEffect webAnimEffectInterface = (WebAnimEffect) activity;
                webAnimEffectInterface.closeWebView(false);
            }
        }
    }
}
