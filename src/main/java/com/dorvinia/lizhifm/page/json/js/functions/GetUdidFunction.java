/*
 * Creates a fresh random UUID on every call, stores it on the web view when one is present, and
 * returns it to the page with a success status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成随机 udid，设置到 webview 并返回
 */
public class GetUdidFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        String udid = UUID.randomUUID().toString();

        // Without a web view, the id is still returned to the page but is not kept on any view.
        if (lWebView != null) {
            lWebView.setUdid(udid);
        }

        JSONObject jsonBack = new JSONObject();
        jsonBack.put("udid", udid);
        jsonBack.put("status", "success");
        LzLogger.tag("JSFunction").i("GetUdidFunction >> invoke json=%s", jsonBack.toString());
        callOnFunctionResultInvokedListener(jsonBack.toString());
    }
}
