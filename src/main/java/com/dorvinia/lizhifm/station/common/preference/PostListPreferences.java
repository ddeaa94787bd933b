/*
 * Reads and writes int values in a private SharedPreferences file. The file's name is the app's
 * prefs prefix followed by "_voice", and each read or write fetches it again through AppPrefs.
 */
package com.dorvinia.lizhifm.station.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class PostListPreferences {

    private static String performanceIdKey = "StationThemePostListPerformanceId";


    private static SharedPreferences getPreferences() {
        return AppPrefs.prefs((AppContext.getPrefsPrefix() + "_voice"), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void saveInt(String key, int data) {
        SharedPreferences.Editor editor = getEditor();
        // apply queues the disk write asynchronously and returns without reporting whether it
        // succeeded.
        editor.putInt(key, data).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }
}
