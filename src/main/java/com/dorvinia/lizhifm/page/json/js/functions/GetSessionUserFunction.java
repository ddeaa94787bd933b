/*
 * Answers a web page's request for the logged-in user's profile. invoke checks the session store,
 * loads the user by the session uid, and passes the JSON built by getUserJson to the result
 * listener.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前登录用户信息，未登录时返回空对象
 */
public class GetSessionUserFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        // When nobody is logged in, the page gets the literal "{}" and user storage is never read.
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid());
            callOnFunctionResultInvokedListener(getUserJson(user));
        } else {
            callOnFunctionResultInvokedListener("{}");
        }
    }

    /**
     * Builds a flat JSON object in which every value is a string, so id and age reach the page as
     * text such as "42" rather than as numbers. A null user, for example a logged-in uid with no
     * stored record, yields "{}", the same shape as the logged-out case.
     */
    public String getUserJson(User user) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (user != null) {
            jsonObject.put("id", String.valueOf(user.id));
            jsonObject.put("name", String.valueOf(user.name));
            jsonObject.put("gender", String.valueOf(user.gender));
            jsonObject.put("birthday", String.valueOf(user.birthday));
            jsonObject.put("age", String.valueOf(user.age));
            // The four location fields turn null into an empty string, while the other fields go
            // straight through String.valueOf.
            jsonObject.put("constellation", user.constellation == null ? "" : String.valueOf(user.constellation));
            jsonObject.put("country", user.country == null ? "" : String.valueOf(user.country));
            jsonObject.put("province", user.province == null ? "" : String.valueOf(user.province));
            jsonObject.put("city", user.city == null ? "" : String.valueOf(user.city));
            jsonObject.put("signature", String.valueOf(user.signature));
        }

        LzLogger.tag("JSFunction").i("GetSessionUserFunction >> getUserJson json=%s", jsonObject.toString());
        return jsonObject.toString();
    }
}
