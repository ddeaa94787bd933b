/*
 * Forwards the page's live PK configuration to the live service and then reports success.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5配置直播PK方法
 */
public class ConfigNativeLivePkFunction extends JSFunction {


    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        ServiceLocator.LiveServices.liveJsFuntion.configNativeLivePkFunction(context, webView, jsonObject);
        // Success is sent as soon as the service call returns, whatever that call did with the
        // parameters.
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }


}
