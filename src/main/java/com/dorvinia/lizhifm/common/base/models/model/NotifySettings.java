/*
 * Reads and writes the user's message notification switches in the default app preferences and
 * decides whether the current time falls inside the do-not-disturb window. Every switch defaults
 * to on when never set, and setters commit synchronously.
 */
package com.dorvinia.lizhifm.common.base.models.model;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.Calendar;
import java.util.Date;

/**
 * 通知设置相关类
 */
public class NotifySettings {


    public static boolean isVoiceNotifyEnabled() {
        return AppPrefs.defaultPrefs().getBoolean("msg_notify_voice_switch", true);
    }

    public static void setVoiceNotifyEnabled(boolean voiceNotifyEnable) {
        // commit writes synchronously and blocks the calling thread until the value is saved.
        AppPrefs.defaultPrefs().edit().putBoolean("msg_notify_voice_switch", voiceNotifyEnable).commit();
    }

    public static boolean isVibrateNotifyEnabled() {
        return AppPrefs.defaultPrefs().getBoolean("msg_notify_vibrate_switch", true);
    }

    public static void setVibrateNotifyEnabled(boolean vibrateNotifyEnabled) {
        AppPrefs.defaultPrefs().edit().putBoolean("msg_notify_vibrate_switch", vibrateNotifyEnabled).commit();
    }

    public static boolean isNoDisturbEnabled() {
        return AppPrefs.defaultPrefs().getBoolean("msg_no_disturb_switch", true);
    }

    /**
     * 是否处于免打扰时段内，包括免打扰总开关是否开启
     */
    public static boolean isInNoDisturbPeriod() {
        if (isNoDisturbEnabled()) {
            long today = getTodayStartMillis();
            long now = System.currentTimeMillis();
            // 28800000 ms is 8 hours and 82800000 ms is 23 hours after local midnight, so with the
            // switch on, times before 08:00 or after 23:00 count as quiet, while exactly 08:00 or
            // 23:00 do not.
            if (now < today + 28800000L || now > today + 82800000L) {
                return true;
            }
        }
        return false;
    }

    public static long getTodayStartMillis() {
        // Calendar.getInstance uses the default time zone, so the start of day is local midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date today = c.getTime();
        long start = today.getTime();
        return start;
    }
}
