/*
 * Answers a page's request for a live animation effect resource by key. The activity supplies it
 * through WebAnimEffect, and the reply is a JSON object with the resource's url and data, or a
 * failed status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveGiftFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        // Three cases fall through to the failed reply below: the activity does not implement
        // WebAnimEffect, there is no "key", or no resource exists for the key.
        if (activity != null && activity instanceof WebAnimEffect) {
            if (params.has("key")) {
                String key = params.getString("key");
                WebAnimEffect webAnimEffectInterface = (WebAnimEffect) activity;
                LiveAnimEffectRes animEffectRes = webAnimEffectInterface.getLiveAnimEffectRes(key);
                if (animEffectRes != null) {
                    String ret = getLiveWebAnimEffectJson(animEffectRes);
                    LzLogger.tag("JSFunction").i("LiveGiftFunction >> getLiveWebAnimEffectJson=%s", ret);
                    // If building the JSON failed, the empty string means no reply is sent, and
                    // the method still returns without the failed status.
                    if (!StringUtils2.isBlankOrNull(ret))
                        callOnFunctionResultInvokedListener(ret);
                    return;
                }
            }
        }
        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
    }

    /**
     * Builds {"status":"success","url":...,"data":...}. On Android, JSONObject.put with a null
     * value removes the key, so a null url or data is left out. Any exception gives "" instead.
     */
    private String getLiveWebAnimEffectJson(LiveAnimEffectRes animEffectRes) {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "success");
            jsonObject.put("url", animEffectRes.url);
            jsonObject.put("data", animEffectRes.data);
            ret = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (Exception e) {
            LogUtils.error(e);
            ret = "";
        }
        return ret;
    }
}
