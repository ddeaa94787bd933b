/*
 * Opens the recharge screen for a logged-in user or starts the login flow otherwise, and tells the
 * page which path was taken.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  跳转充值中心
 *
 * 入参：
 * source: 跳转充值中心来源（只读取，不使用）
 * 返回：
 * status，未登录时跳转登录并返回 failed
 */
public class GotoChargeFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            // The recharge intent is built with 0L and 0 as fixed arguments.
            context.startActivity(RechargeActivity.intentFor(context, 0L,0));
            if (json.has("source")) {
                json.getInt("source");
            }
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            // Failed is sent right after login is launched, without waiting for the login result,
            // so the page has to call again once the user has logged in.
            gotoLogin(context);
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    /**
     * 4098 is the request code under which the login result comes back to context.
     */
    private void gotoLogin(BaseActivity context) {
        LoginRouter.loginForResult(context, 4098);
    }
}
