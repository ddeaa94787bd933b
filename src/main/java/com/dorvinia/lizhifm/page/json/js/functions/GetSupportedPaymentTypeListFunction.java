/*
 * Reports the payment type code taken from PayManager to the page, wrapped in a success status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付类型
 */
class GetSupportedPaymentTypeListFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        int types = PayManager.getRequestCode();
        LzLogger.tag("JSFunction").i("GetSupportedPaymentTypeListFunction >> invoke types=%s", String.valueOf(types));
        // The int is spliced into the string as a bare JSON number, so a code of 3 produces
        // {"status":"success", "type":3}. The status is success on every call.
        callOnFunctionResultInvokedListener("{\"status\":\"success\", \"type\":"+types+"}");
    }
}
