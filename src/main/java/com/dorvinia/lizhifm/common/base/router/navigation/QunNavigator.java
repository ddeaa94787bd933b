package com.dorvinia.lizhifm.common.base.router.navigation;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;

/**
 * 群相关页面
 */
public class QunNavigator {

    /**
     * 打开“我的群”列表以分享 linkCard，结果回到 requestCode
     */
    public static void startMyQunList(Context context, int requestCode, String linkCard, int listType) {
        RouteLauncher.openDialogPageWithInt(context, listType, linkCard, requestCode);
    }
}
