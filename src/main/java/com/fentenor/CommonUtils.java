/*
 * Activity lifecycle hooks that track whether the app is in the background and manage an alarm
 * through AlarmScheduler. A stop that is not a finish marks the app as in the background and
 * schedules the alarm. The next resume then reloads report switches, refreshes flags, clears the
 * mark and cancels the alarm. Pause releases the scheduler.
 */
package com.fentenor;

import android.app.Activity;

public class CommonUtils {
    public static void onActivityStop(Activity activity, boolean isFinishing) {
        AdhocLog.info("CommonUtils", "onActivityStop -------- ");

        // Finishing activities are skipped, so closing a screen is not counted as going to the
        // background.
        if (!isFinishing){
            AppBackgroundState.markBackground();
            AlarmScheduler.getInstance().scheduleAlarm(activity);

        }
    }

    public static void onActivityPause(Activity activity) {
        AlarmScheduler.getInstance().release();
    }

    public static void onActivityResume(Activity activity) {
        AdhocLog.info("CommonUtils", "onActivityResume -------- ");

        // The reload runs only on the first resume after a background stop; clearing the flag
        // makes later resumes skip it.
        if (AppBackgroundState.isBackground()){
            ReportSwitches.reload();
            FlagSync.getInstance().refresh();

            AppBackgroundState.setBackground(false);
        }
        AlarmScheduler.getInstance().cancelAlarm(activity);
    }

    public static boolean isAssistActivity(Activity activity) {
        boolean value = false;
        if (activity == null) {
            return value;
        }

        // This is an exact match on one fixed class name, so subclasses and other names give
        // false.
        if (activity.getClass().getName().equals("com.tencent.connect.common.AssistActivity")) {
            value = true;
        }
        return value;
    }
}
