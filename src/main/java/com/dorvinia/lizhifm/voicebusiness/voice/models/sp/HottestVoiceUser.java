/*
 * Stores a single user id in its own SharedPreferences file, so any caller can read or replace it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

public class HottestVoiceUser {
    private static SharedPreferences preferences;

    static {
        loadPreferences();
    }

    private static void loadPreferences() {
        preferences = AppPrefs.prefs("_user_hottest_voice_user_id", 0);
    }

    public static long getUserId() {
        // Returns 0 until setUserId has stored a value.
        return preferences.getLong("USER_ID", 0);
    }

    public static void setUserId(long userId) {
        preferences.edit().putLong("USER_ID", userId).apply();
    }

}
