package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the sign-in page (where a new user also registers) for the web page. Returns success when
 * the page was opened, failed when a user is already signed in.
 */
public class GotoLoginFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        } else {
            LoginRouter.loginForResult(activity, 4098);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        }
    }
}
