/*
 * Static entry points that forward login requests to the login module held in
 * ServiceLocator.LoginServices, after checking that the module and context are not null. If either
 * is missing, getLoginIntent returns null and the two start methods only write a log line.
 */
package com.dorvinia.lizhifm.commonbusiness.login.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

public class LoginRouter {


    public static Intent getLoginIntent(Context activity) {
        if (ServiceLocator.LoginServices.loginModule != null && activity != null) {
            return ServiceLocator.LoginServices.loginModule.getLoginActivityIntent(activity);
        } else {
            return null;
        }
    }

    /**
     * requestCode is passed through unchanged, so the caller's onActivityResult must check for
     * that same code.
     */
    public static void loginForResult(Activity activity, int requestCode) {
        if (ServiceLocator.LoginServices.loginModule != null && activity != null) {
            ServiceLocator.LoginServices.loginModule.loginForResult(activity, requestCode);
        } else {
            LzLogger.log("startActivityForResult param is null!");
        }
    }

    public static void login(Context activity) {
        if (ServiceLocator.LoginServices.loginModule != null && activity != null) {
            ServiceLocator.LoginServices.loginModule.login(activity);
        } else {
            LzLogger.log("startActivity param is null!");
        }
    }
}
