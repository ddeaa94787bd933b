package com.dorvinia.lizhifm.sdk.platformtools.ui;

import android.view.View;

/**
 * View helpers; the dp and visibility ones are DensityUtils2's.
 */
public class ViewUtils extends DensityUtils2 {

    /** Whether at least the given share of the view's height shows on screen. */
    public static boolean isExposedVertical(View view, float ratio) {
        return isVisibleOverRatio(view, ratio);
    }
}
