/*
 * Persists and reads the last timer state (a time, a remaining time and a position value) in the
 * app's default preferences file. It uses the same file name and mode as AppPrefs.defaultPrefs.
 * saveTimer writes all three keys through one editor and commits them together, and each getter
 * returns 0 when its key is absent.
 */
package com.dorvinia.lizhifm.common.base.models.prefs;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class TimerPrefs {
    private static SharedPreferences timerPrefs() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0);
    }

    public static void saveTimer(long time, long leftTime, int waveform) {
        SharedPreferences.Editor editor = timerPrefs().edit();
        editor.putLong("timer_last_time", time);
        // The waveform argument is stored under timer_last_position and read back by
        // getTimerLastPosition.
        editor.putInt("timer_last_position", waveform);
        editor.putLong("timer_left_time", leftTime);
        // A single commit writes the three values together and returns only after the write has
        // finished.
        editor.commit();
    }

    public static long getTimerLastTime() {
        return timerPrefs().getLong("timer_last_time", 0);
    }

    public static int getTimerLastPosition() {
        return timerPrefs().getInt("timer_last_position", 0);
    }

    public static long getTimerLeftTime() {
        return timerPrefs().getLong("timer_left_time", 0);
    }
}
