/*
 * Starts an Alipay or WeChat payment through PayManger using the page's channel, app, order id,
 * data and max query time. invoke returns status 1 once pay is called and 0 on a bad or incomplete
 * request. The final outcome arrives later through this object's OnPayListener callbacks and is
 * sent to the page as an "onKlmMakeOrderResult" event.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.payway.PayManger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

import pay.lizhifm.dorvinia.com.core.OnPayListener;

@NBSInstrumented
public class RequestKlmMakeOrder extends JSFunction implements OnPayListener {
    /**
     * Set on every invoke, even when params is null, so results go to the most recent caller.
     */
    private LWebView webView;

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        this.webView = webView;
        // A null params object returns no result at all.
        if (params != null) {
            try {
                // Any missing key throws JSONException, and a non-numeric orderId or maxQueryTime
                // throws NumberFormatException. The catch below turns both into status 0.
                PayManger.PayChannel channel = getChannelByTag(params.getString("channel"));
                String app = params.getString("app");
                long orderId = Long.valueOf(params.getString("orderId"));
                JSONObject data = params.getJSONObject("data");
                long maxQueryTime = Long.valueOf(params.getString("maxQueryTime"));
                // An unknown channel tag reports 0 without calling pay.
                if (channel != null) {
                    PayManger.getInstance().pay(channel, activity, app, orderId, data, this, maxQueryTime);
                    callOnFunctionResultInvokedListener("{\"status\":1}");
                } else {
                    callOnFunctionResultInvokedListener("{\"status\":0}");
                    LogUtils.debug("RequestKlmMakeOrder channel is null");
                }
            } catch (Exception e) {
                LogUtils.debug("RequestKlmMakeOrder Exception:" + e.getMessage());
                callOnFunctionResultInvokedListener("{\"status\":0}");
            }
        }
    }

    /**
     * Matches the tag exactly against the two channel tags. Any other string, including null,
     * gives null.
     */
    private PayManger.PayChannel getChannelByTag(String tag) {
        PayManger.PayChannel channel = null;
        if (PayManger.PayChannel.ALi.tag().equals(tag)) {
            channel = PayManger.PayChannel.ALi;
        } else if (PayManger.PayChannel.WeiXin.tag().equals(tag)) {
            channel = PayManger.PayChannel.WeiXin;
        }
        return channel;
    }

    @Override
    public void onPaySuccess(long orderId) {
        // Success is sent as status 1, and failures pass the pay layer's own code, so the page
        // reads both from the same field.
        notifyResult(orderId, 1);
    }

    @Override
    public void onPayFail(long orderId, int resultCode) {
        notifyResult(orderId, resultCode);
    }

    /**
     * For example, order 42 with code 1 sends {"orderId":42,"status":1}. If building the JSON
     * fails, the event is still sent with whatever fields were added.
     */
    private void notifyResult(long orderId, int resultCode) {
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("status", resultCode);
            } catch (JSONException e) {
                LogUtils.warn(e);
            }
            webView.triggerJsEvent("onKlmMakeOrderResult", !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }
}
