package com.dorvinia.lizhifm.common.base.router;

/**
 * 页面跳转入口：Navigation.RouteLauncher.openXxx(...) 与 Navigation.openXxx(...) 都落到 launcher.RouteLauncher
 */
public class Navigation extends com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher {

    public static class RouteLauncher extends com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher {
    }
}
