/*
 * Checks the logged-in state and the current user id in the session database, and can open the
 * login entry screen when there is no login.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 登录校验，若未登录跳转至登录页面
 */
public class LoginChecker {

    public static boolean checkLoginOrRedirect(Context context) {
        // Unlike isLoggedIn, this calls the session database without a null check.
        boolean result = SessionDbHolder.getSessionDb().isLoggedIn();
        if (!result) { // 若未登录
            // Only starts the login screen; the method still returns false at once, whatever
            // happens on that screen.
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(context);
        }

        return result;
    }

    public static boolean isLoggedIn() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        return sessionDBHelper != null && sessionDBHelper.isLoggedIn();
    }

    public static boolean isCurrentUser(long userId) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // A missing session database counts as "not this user", whatever userId is passed.
        return sessionDBHelper != null && sessionDBHelper.getUid() == userId;
    }

}
