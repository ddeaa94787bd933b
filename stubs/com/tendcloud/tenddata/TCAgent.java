// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves; events are not sent anywhere.
// The agent TCAgent: init(context, appId, channel) starts it, the field a is the executor it works on (its real name
// is not known), setReportUncaughtExceptions(flag) sets exception reporting, onResume/onPause(activity) and
// onPageStart/onPageEnd(activity, page) mark a page shown and left.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

public class TCAgent {
    public static Executor a;
    private static boolean started;
    private static boolean reportUncaughtExceptions;

    public static synchronized void init(Context context, String appId, String channel) {
        started = true;
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Activity activity, String page) {
    }

    public static void onPageEnd(Activity activity, String page) {
    }
}
