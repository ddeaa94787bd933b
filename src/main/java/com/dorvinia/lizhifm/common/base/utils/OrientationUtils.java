package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.content.res.Configuration;

/** Screen orientation rules. */
public class OrientationUtils {

    /** Whether the page should stay in portrait: on phones (not large or larger screens). */
    public static boolean shouldLockPortrait(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
