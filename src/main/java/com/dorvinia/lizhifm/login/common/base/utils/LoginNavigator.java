package com.dorvinia.lizhifm.login.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.login.common.views.activitys.LoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.authorize.LZAuthorizeActivity;

/**
 * Opens the login screens: the phone and SMS code sign-in (LZAuthorizeActivity) and the phone
 * and password login (LoginActivity).
 */
public class LoginNavigator {

    /** The phone and password login; the pages that offer "other ways" ask for this one. */
    public static final int LOGIN_TYPE_PASSWORD = 1;

    public static void openAuthorize(Context context) {
        LZAuthorizeActivity.start(context);
    }

    public static void openAuthorizeForResult(Activity activity, int requestCode) {
        LZAuthorizeActivity.startForResult(activity, requestCode);
    }

    /**
     * LOGIN_TYPE_PASSWORD gives the phone and password login; any other type the SMS code
     * sign-in.
     */
    public static Intent createLoginIntent(Context context, int type) {
        if (type == LOGIN_TYPE_PASSWORD) {
            return LoginActivity.intentFor(context);
        }
        return new Intent(context, LZAuthorizeActivity.class);
    }
}
