package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class GenderPrefs {
    /**
     * Returns -1 until a gender has been stored under select_gender.
     */
    public static int getSelectGender() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getInt("select_gender", -1);
    }

    public static void setSelectGender(int gender) {
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putInt("select_gender", gender).commit();
    }
}
