/*
 * Reads and writes app flags in one SharedPreferences file, named by AppContext and opened in mode
 * 0. Each call looks the file up again through AppPrefs. Two flags live here: an int that marks
 * the first launch and a boolean for the home guide bubble. Boolean writes go through getEditor
 * and are saved with apply.
 */
package com.dorvinia.lizhifm.commonbusiness.config;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class AppPreferences {

    private static SharedPreferences getPreferences(){
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0);
    }

    private static SharedPreferences.Editor getEditor(){
        return getPreferences().edit();
    }

    public static void setBoolean(String key, boolean value){
        SharedPreferences.Editor editor = getEditor().putBoolean(key, value);
        // apply saves asynchronously, so a read right after this call returns the new value, but
        // the disk write may finish later.
        editor.apply();
    }


    public static boolean getBoolean4(String key, boolean defValue){
        return getPreferences().getBoolean(key, defValue);
    }

    /*
     * app第一次启动
     */
    public static boolean isFirstStart(){
        // A missing key reads as the default 0, so a fresh install reports true until
        // markFirstStartDone stores 1.
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getInt("app_firist_start_flag", 0) == 0;
    }

    public static void markFirstStartDone(){
        // Uses commit, which writes synchronously, so the flag is on disk before this call
        // returns.
        AppPrefs.prefs(AppContext.getPreferencesName(), 0).edit().putInt("app_firist_start_flag", 1).commit();
    }


    //一开始进入首页时，需要展示的气泡引导
    public static boolean isHomeGuideBubbleShown() {
        // Reports false until setHomeGuideBubbleShown has stored true.
        return getBoolean4("home_guide_bubble_show", false);
    }

    public static void setHomeGuideBubbleShown() {
        setBoolean("home_guide_bubble_show", true);
    }

    /** The home tab's "new cards" refresh tip waits until the first-visit guide bubble has been shown, so the two never overlap. */
    public static boolean canShowRefreshTip() {
        return isHomeGuideBubbleShown();
    }

}
