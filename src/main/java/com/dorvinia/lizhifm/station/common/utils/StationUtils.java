package com.dorvinia.lizhifm.station.common.utils;

import android.os.SystemClock;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Station helpers: the signed-in user's id (also the suffix of per-user preference keys) and a
 * guard against repeated taps.
 */
public class StationUtils {

    private static long lastClickTime;

    /**
     * The session user's id, 0 when nobody is signed in.
     */
    public static long getCurrentUserId() {
        return SessionDbHolder.getSessionDb().getUid();
    }

    /**
     * True when the previous tap was less than intervalMs ago; a tap that is let through starts a
     * new interval.
     */
    public static boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
