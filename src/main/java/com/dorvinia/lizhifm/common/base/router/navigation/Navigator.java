package com.dorvinia.lizhifm.common.base.router.navigation;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;

/**
 * 页面跳转入口，同 RouteLauncher
 */
public class Navigator extends RouteLauncher {
}
