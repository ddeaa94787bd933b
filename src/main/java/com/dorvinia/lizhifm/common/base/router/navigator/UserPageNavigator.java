package com.dorvinia.lizhifm.common.base.router.navigator;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;

/**
 * 用户主页
 */
public class UserPageNavigator {

    public static void startUserPage(Context context, long userId) {
        RouteLauncher.openPageByLong(context, userId);
    }
}
