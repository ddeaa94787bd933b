// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
package com.melink.baseframe.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
