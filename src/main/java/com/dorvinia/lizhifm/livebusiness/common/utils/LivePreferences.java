/*
 * Static key-value access for live-room settings, backed by two SharedPreferences files: a
 * "_live"-suffixed file reached through getLivePreferences, and the app's main preferences file,
 * which several methods open directly through AppPrefs. The generic get/put/remove helpers and
 * most feature accessors use the live file and write with apply. The publish, call-switch,
 * ASMR-tutorial, music-tab and refresh-time accessors use the main file and write with commit, so
 * a key must be read from the file it was written to. Some keys embed a user id, jockey id or live
 * id so each one gets its own entry.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.ref.SoftReference;

@NBSInstrumented
public class LivePreferences {

    private static SoftReference<SharedPreferences> prefsCache;  // 持有对象 直接软引用即可

    /**
     * Returns the cached instance while the soft reference still holds it. If the reference was
     * never set or has been cleared, it opens the file named after the app's preferences name plus
     * "_live" and caches the new instance.
     */
    private static SharedPreferences getLivePreferences() {
        if (prefsCache != null && prefsCache.get() != null) {
            return prefsCache.get();
        }

        SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName() + "_live", Context.MODE_PRIVATE);
        prefsCache = new SoftReference<>(prefs);
        return prefs;
    }

    private static SharedPreferences.Editor getLiveEditor() {
        return getLivePreferences().edit();
    }

    // 默认null
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return getLivePreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply makes the value visible to reads at once and writes it to disk asynchronously,
        // unlike the commit calls used for the main file.
        getLivePreferences().edit().putString(key, value).apply();
    }

    // 默认false
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getLivePreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getLivePreferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        getLivePreferences().edit().remove(key).apply();
    }

    // 默认-1
    public static int getInt(String key) {
        return getLivePreferences().getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return getLivePreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getLivePreferences().edit().putInt(key, value).apply();
    }

    /**
     * The key is "live_pk_switch_" plus the current session uid, so each account has its own
     * setting; with uid 123 the key is "live_pk_switch_123". A read gives -1 when unset, 1 after
     * setPkSwitch(true) and 2 after setPkSwitch(false).
     */
    public static int getPkSwitch() {
        return getLivePreferences().getInt("live_pk_switch" + '_' + SessionDbHolder.getSessionDb().getUid(), -1);
    }

    public static void setPkSwitch(boolean status) {
        putInt("live_pk_switch" + '_' + SessionDbHolder.getSessionDb().getUid(), status ? 1 : 2);
    }

    public static void setLivePking(long jockeyId, boolean status) {
        // Keyed per jockey, so jockey 7 uses "live_7_is_pking"; isLivePking reads the same key
        // from the same live file.
        getLiveEditor().putBoolean("live_" + jockeyId + "_is_pking", status).apply();
    }

    public static boolean isLivePking(long jockeyId, boolean defValue) {
        return getBoolean("live_" + jockeyId + "_is_pking", defValue);
    }

    public static void setPubLivingId(long liveId) {
        // Stored in the main preferences file with a synchronous commit; getPubLivingId returns 0
        // when nothing has been saved.
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("pub_living_id", liveId).commit();
    }

    public static long getPubLivingId() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("pub_living_id", 0);
    }

    public static boolean isBanMode(long jockeyId, boolean defValue) {
        return getBoolean("live_" + jockeyId + "_ban_mode", defValue);
    }

    public static void setBanMode(long jockeyId, boolean status) {
        putBoolean("live_" + jockeyId + "_ban_mode", status);
    }

    /**
     * Read from the main preferences file, not the live file, so getBoolean("live_call_switch")
     * would not see this value.
     */
    public static boolean isCallSwitchOn() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("live_call_switch", false);
    }

    public static void setCallSwitch(boolean status) {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("live_call_switch", status).commit();
    }

    public static void setSoundConsoleIsNew(long liveId, boolean newFlag) {
        // The live id is prepended with no separator, so live id 42 writes
        // "42live_sound_console_is_new".
        putBoolean(liveId + "live_sound_console_is_new", newFlag);
    }

    public static boolean isSoundConsoleListenEffect() {
        return getBoolean("live_sound_console_listen_effect", false);
    }

    public static void setPubLiveSave(boolean isSave) {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("pub_live_is_save", isSave).commit();
    }

    public static boolean isPubLiveSave() {
        // This flag and isPubLiveNotify default to true when never set, unlike the false default
        // of the generic getBoolean.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("pub_live_is_save", true);
    }

    public static void setPubLiveNotify(boolean isNotify) {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("pub_live_is_notify", isNotify).commit();
    }

    public static boolean isPubLiveNotify() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("pub_live_is_notify", true);
    }

    public static boolean isAsmrTutorialShown() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("LIVE_ASMR_TUTORIAL_IS_SHOWN", false);
    }

    public static void setAsmrTutorialShown() {
        // Only ever writes true; nothing in this class clears the flag.
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("LIVE_ASMR_TUTORIAL_IS_SHOWN", true).commit();
    }

    public static void setSoundConsoleListenEffect(boolean isEffectOpen) {
        putBoolean("live_sound_console_listen_effect", isEffectOpen);
    }

    public static void setBgMusicTab(int tab) {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putInt("live_bg_music_tab", tab).commit();
    }

    public static void setLiving(boolean living) {
        putBoolean("live_is_living", living);
    }

    public static boolean isLiving() {
        return getBoolean("live_is_living", false);
    }

    public static void setSoundConsoleEffectType(int effectType) {
        putInt("live_sound_console_effect_type", effectType);
    }

    public static int getSoundConsoleEffectType() {
        // Returns 0 when unset, unlike the single-argument getInt, which returns -1.
        return getInt("live_sound_console_effect_type", 0);
    }

    public static long getCallListRefreshTime() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("live_call_list_refresh_time", 0L);
    }

    /**
     * 保存位置信息
     */
    public static void saveLocation(LiveLocation location) {
        // The location is kept as its JSON string under "live_location_data" in the live file; a
        // null location throws NullPointerException here.
        String jsonString = location.toJsonString();
        putString("live_location_data", jsonString);
    }

    /**
     * 缓存的位置信息
     */
    public static LiveLocation getLocation() {
        // With an empty-string default, a missing key and an empty stored value both give null;
        // any other value is parsed back into a LiveLocation with a fresh Gson.
        String locationStr = getString("live_location_data", "");
        if (!StringUtils2.isEmpty(locationStr)) {
            Gson gson = new Gson();
            return gson.fromJson(locationStr, LiveLocation.class);
        }
        return null;
    }
}
