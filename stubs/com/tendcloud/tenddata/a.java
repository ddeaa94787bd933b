// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves; events are not sent anywhere.
// The agent the code keeps as com.tendcloud.tenddata.a: a(context, appId, channel) starts it, the field a is the
// executor it works on, a(flag) sets exception reporting, and a(activity[, page])/b(activity[, page]) mark a page shown and left.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

public class a {
    public static Executor a;
    private static boolean started;
    private static boolean reportUncaughtExceptions;

    public static synchronized void a(Context context, String appId, String channel) {
        started = true;
    }

    public static void a(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void a(Activity activity, String page) {
    }

    public static void b(Activity activity, String page) {
    }
}
