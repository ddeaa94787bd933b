/*
 * Opens named SharedPreferences through the application context held by AppContext, with
 * getStorage as a shortcut for the app's default file.
 */
package com.dorvinia.lizhifm.sdk.platformtools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Opens the app's preference files.
 */
public class PrefsUtil {

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return AppContext.getContext().getSharedPreferences(name, mode);
    }


    /** The app's default preference file. */
    public static SharedPreferences getStorage() {
        // MODE_PRIVATE limits the file to this app.
        return getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
    }
}
