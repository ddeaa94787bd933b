/*
 * Host-activity queries for splash dialog and pause state, the visible Fragment and the
 * AppBarLayout title bar, plus switchVoiceLabeRecommendStatus.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;

public interface NavbarActivityInterface {

    /** 是否正在展示闪屏对话框 */
    boolean isSplashDialogShowing();

    /** 是否暂停 */
    boolean isPause();

    /** 获取当前可见的fragment */
    Fragment getCurrentVisibleFragment();

    /** 获取标题栏 */
    AppBarLayout getFoldBar();

    void switchVoiceLabeRecommendStatus();
}
