package com.dorvinia.lizhifm.commonbusiness.startup;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

/**
 * Tells whether the app runs for the first time since it was installed; the flag is kept in the
 * default preferences once the first start is done.
 */
public class FirstStartHelper {

    private static final String KEY_FIRST_START_DONE = "first_start_done";

    public static boolean isFirstStart() {
        return !AppPrefs.defaultPrefs().getBoolean(KEY_FIRST_START_DONE, false);
    }

    public static void markFirstStartDone() {
        AppPrefs.defaultPrefs().edit().putBoolean(KEY_FIRST_START_DONE, true).apply();
    }
}
