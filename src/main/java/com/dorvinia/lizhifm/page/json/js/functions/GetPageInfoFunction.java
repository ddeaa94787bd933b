/*
 * Answers a page-info request by asking the host activity when it implements IPageInfoProvider,
 * and sends a fixed fallback object otherwise.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前页面信息(页面不提供时返回statusBar值为-1)
 */
public class GetPageInfoFunction extends JSFunction {

    /**
     * The string from getPageInfo is forwarded unchanged, and a JSONException it throws propagates
     * out of invoke.
     */
    public interface IPageInfoProvider {
        public String getPageInfo() throws JSONException;
    }

    @Override
    public void invoke(BaseActivity context, LWebView webView, JSONObject jsonObject) throws JSONException {
        if (context instanceof IPageInfoProvider) {
            callOnFunctionResultInvokedListener(((IPageInfoProvider) context).getPageInfo());
        } else {
            JSONObject json = new JSONObject();
            json.put("statusBar", -1);
            callOnFunctionResultInvokedListener(json.toString());
        }


    }
}
