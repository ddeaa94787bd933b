package com.dorvinia.lizhifm.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Keeps the push channel that opened last: its type, token, time, status and device, so the token can be
 * reported again later.
 */
public class PushPreferences {
    private static final String NAME = "push_preferences";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePushType(int pushType) {
        prefs().edit().putInt("push_type", pushType).apply();
    }

    public static int getPushType() {
        return prefs().getInt("push_type", -1);
    }

    public static void saveToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static void saveTimestamp(long timestamp) {
        prefs().edit().putLong("timestamp", timestamp).apply();
    }

    public static void saveStatusCode(int statusCode) {
        prefs().edit().putInt("status_code", statusCode).apply();
    }

    public static void saveDeviceInfo(String deviceInfo) {
        prefs().edit().putString("device_info", deviceInfo).apply();
    }

    /** What goes with the token: the device it was registered on. */
    public static String getTokenExtra() {
        return prefs().getString("device_info", "");
    }

    public static String getModel() {
        return SystemUtil.getModel();
    }
}
