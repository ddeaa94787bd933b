package com.dorvinia.lizhifm.boot;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class FullExitSettings {

    public static void setFullyExit(boolean fullyExit) {
        AppPrefs.prefs(AppContext.getContext(), 0).edit().putBoolean("settings_fully_exit", fullyExit).commit();
    }

    public static boolean isFullyExit() {
        return AppPrefs.prefs(AppContext.getContext(), 0).getBoolean("settings_fully_exit", true);
    }
}
