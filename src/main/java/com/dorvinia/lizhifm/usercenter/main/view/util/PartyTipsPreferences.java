/*
 * Stores per-account boolean flags in shared preferences, mainly whether the party tips were
 * shown. Each call reopens the store named by the account key plus "_usercenter", so each account
 * sees only its own flags.
 */
package com.dorvinia.lizhifm.usercenter.main.view.util;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class PartyTipsPreferences {

    private static final String USER_CENTER_PARTY_TIPS = "lizhi_party_tips";

    private static SharedPreferences getPrefs() {
        return AppPrefs.prefs(AppContext.getAccountKey() + "_usercenter", 0);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk asynchronously, so an immediate
        // getBoolean already sees the new value.
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static boolean isPartyTipsShown() {
        // Returns false until markPartyTipsShown has run for the current account.
        return getBoolean(USER_CENTER_PARTY_TIPS, false);
    }

    public static void markPartyTipsShown() {
        putBoolean(USER_CENTER_PARTY_TIPS, true);
    }
}
