/*
 * Saves and reads the "fully exit" flag in the default app preferences, writing synchronously
 * through commit; it reads as true until it is first set.
 */
package com.dorvinia.lizhifm.boot;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

public class FullExitSettings {

    public static void setFullyExit(boolean fullyExit) {
        AppPrefs.defaultPrefs().edit().putBoolean("settings_fully_exit", fullyExit).commit();
    }

    public static boolean isFullyExit() {
        return AppPrefs.defaultPrefs().getBoolean("settings_fully_exit", true);
    }
}
