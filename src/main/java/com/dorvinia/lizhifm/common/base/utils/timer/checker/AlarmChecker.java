/*
 * Ticks a Checker through one-shot alarm broadcasts. schedule sets an alarm that fires the ACTION
 * broadcast after the interval. The receiver, registered once in the constructor, then runs the
 * callback and sets the next alarm while the checker is running. One instance exists per process,
 * built from the first context passed to getInstance.
 */
package com.dorvinia.lizhifm.common.base.utils.timer.checker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/** A Checker that ticks through the alarm service, so that it also wakes a sleeping device. */
public class AlarmChecker extends Checker {

    private static final String ACTION = "com.dorvinia.lizhifm.action.TIMER_CHECK";
    private static AlarmChecker instance;
    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    public static synchronized AlarmChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmChecker(context);
        }
        return instance;
    }

    private AlarmChecker(Context context) {
        super(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setPackage keeps the broadcast inside this app. The single PendingIntent is reused, so
        // each new alarm replaces the pending one and cancel removes it.
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent i) {
                if (isRunning()) {
                    if (getCallback() != null) {
                        getCallback().onCheckerCallback();
                    }
                    // A set alarm fires only once, so every tick must arm the next one.
                    schedule();
                }
            }
        }, new IntentFilter(ACTION));
    }

    private void schedule() {
        if (alarmManager != null && isRunning()) {
            // Time counts from boot and the alarm wakes the device. A 5000 ms interval set at
            // 10000 ms elapsed is due at 15000.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getInterval(), pendingIntent);
        }
    }

    @Override
    protected void onStart() {
        schedule();
    }

    @Override
    protected void onStop() {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    protected void onIntervalUpdate(long preInterval, long newInterval) {
        // Rescheduling makes the new interval count from now.
        schedule();
    }
}
