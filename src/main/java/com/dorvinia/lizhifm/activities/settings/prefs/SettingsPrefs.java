/*
 * Stores and reads a few settings as typed values in one private preferences file, named after the
 * app package name plus "_voice". Each setter writes through a fresh editor with apply, so the
 * matching getter sees the new value at once while the disk write finishes in the background. Each
 * getter supplies the default that is returned until a value has been stored under its key.
 */
package com.dorvinia.lizhifm.activities.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class SettingsPrefs {
    /**
     * The preferences are looked up again on every call rather than cached, so every read and
     * write goes through AppPrefs.prefs with the same name and mode.
     */
    private static SharedPreferences getPrefs() {
        return AppPrefs.prefs(AppContext.getPackageName() + "_voice", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static int getInt2(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }


    // 谁能给我发私信
    public static void setWhoCanSendMsgToMe(int option) {
        putInt2("whoCanSendMsgToMe", option);
    }

    public static int getWhoCanSendMsgToMe() {
        // Returns 0 until an option has been saved.
        return getInt2("whoCanSendMsgToMe", 0);
    }

    // 直播通知开关
    public static void setLiveNotifySetting(boolean liveNotifySetting) {
        putBoolean2("liveNotifySetting", liveNotifySetting);
    }

    public static boolean getLiveNotifySetting() {
        return getBoolean2("liveNotifySetting", false);
    }

    //新消息的通知开关
    public static void setNewMsgNotifySetting(int option) {
        putInt2("newMsgNotifySetting", option);
    }

    public static int getNewMsgNotifySetting() {
        return getInt2("newMsgNotifySetting", 0x00);
    }

    public static void setNewMsgNotifyCheckFlag(int setting) {
        putInt2("newMsgNotifyCheckFlag", setting);
    }

    public static int getNewMsgNotifyCheckFlag() {
        // Defaults to 0xff, which has all eight low bits set, until a value is stored.
        return getInt2("newMsgNotifyCheckFlag", 0xff);
    }

    public static void setUserPageShowSetting(int setting) {
        putInt2("userPageShowSetting", setting);
    }

    public static int getUserPageShowSetting() {
        // Also defaults to 0xff. The presenter passes this value and a setting type to
        // BitUtils.updateBit and stores the result, so with nothing stored, every change starts
        // from those eight set bits.
        return getInt2("userPageShowSetting", 0xff);
    }
}
