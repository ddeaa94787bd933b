package com.dorvinia.lizhifm.common.base.utils.report;

import android.content.Context;

/**
 * The app's automatic report. AppManager.exitApp stops it with the other background work; nothing in
 * the app starts one, so stopping only records that no report may run until the process ends.
 */
public class AutoReport {

    private static volatile boolean stopped;

    public static void stop(Context context) {
        stopped = true;
    }
}
