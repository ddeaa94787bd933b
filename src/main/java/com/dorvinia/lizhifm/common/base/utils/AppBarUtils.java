/*
 * Tells from an AppBarLayout offset whether the bar is fully expanded (offset at or above zero) or
 * fully collapsed.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.support.design.widget.AppBarLayout;

/**
 * {@link android.support.design.widget.AppBarLayout} 相关工具类
 */
public class AppBarUtils {
    /**
     * 偏移量非负
     */
    public static boolean isNonNegative(int verticalOffset) {
        return verticalOffset >= 0;
    }

    /**
     * 是否完全滚动
     */
    public static boolean isFullyScrolled(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets run from zero down to minus the scroll range, so with a range of 300 only an
        // offset of -300 (or 300) counts as fully scrolled.
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }
}
