/*
 * Declares a JS function with an empty invoke body, so a call reads no parameters and sends
 * nothing back to the page.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取认证状态接口
 */
public class GetMyVerifyStateFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {

    }
}
