package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Which lives the user has already reported, kept across starts so a live is reported once.
 */
public class LiveReportRecord {

    private static final String PREFS = "live_report_record";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isReported(long liveId) {
        return prefs().getBoolean(String.valueOf(liveId), false);
    }

    public static void setReported(long liveId, boolean reported) {
        prefs().edit().putBoolean(String.valueOf(liveId), reported).apply();
    }
}
