/*
 * Converts dp to whole pixels by screen density, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.dorvinia.lizhifm.share.base.utils;

import android.content.Context;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
