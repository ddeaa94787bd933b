package com.dorvinia.lizhifm.login.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.CMPwdFreeLoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.CTPwdFreeLoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.LoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.LoginCacheActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.authorize.LZAuthorizeActivity;

/**
 * Opens the login screens: the quick re-login of the last account (LoginCacheActivity), the
 * operator's one-tap login (CMPwdFreeLoginActivity, CTPwdFreeLoginActivity), the phone and SMS
 * code sign-in (LZAuthorizeActivity) and the phone and password login (LoginActivity).
 */
public class LoginNavigator {

    /** The phone and password login; the pages that offer "other ways" ask for this one. */
    public static final int LOGIN_TYPE_PASSWORD = 1;

    /** The login entry: it picks the page as createLoginIntent does for any other type. */
    public static final int LOGIN_TYPE_ENTRY = 0;

    public static void openAuthorize(Context context) {
        context.startActivity(createLoginIntent(context, LOGIN_TYPE_ENTRY));
    }

    public static void openAuthorizeForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(createLoginIntent(activity, LOGIN_TYPE_ENTRY), requestCode);
    }

    /**
     * LOGIN_TYPE_PASSWORD gives the phone and password login. Any other type gives the quick
     * re-login when LoginSpUtil keeps an account of the types that page offers (1 phone, 2 WeChat,
     * 3 QQ, 4 Weibo, 5 mail), else the one-tap login of the SIM's operator (operator type 1 China
     * Mobile where its SDK supports the network, 3 China Telecom), else the SMS code sign-in.
     */
    public static Intent createLoginIntent(Context context, int type) {
        if (type == LOGIN_TYPE_PASSWORD) {
            return LoginActivity.intentFor(context);
        }
        int lastLoginType = LoginSpUtil.getLoginType(context);
        if (lastLoginType >= 1 && lastLoginType <= 5) {
            return LoginCacheActivity.intentFor(context);
        }
        CMQuickLoginHelper cmHelper = CMQuickLoginHelper.getInstance();
        if (cmHelper.checkOperatorSupported()) {
            return CMPwdFreeLoginActivity.intentFor(context, "");
        }
        if ("3".equals(cmHelper.getOperatorType())) {
            return CTPwdFreeLoginActivity.intentFor(context, "");
        }
        return new Intent(context, LZAuthorizeActivity.class);
    }
}
