/*
 * Broadcast receivers that keep the background process running and respond to alarms, connectivity
 * changes and boot. AlarmReceiver manages two AlarmManager alarms, and both target AlarmReceiver
 * itself. The first is a one-shot "bump" alarm, re-armed from the delay BumpScheduler returns; it
 * uses request code 1 and carries the "Boot_Bump" extra. The second is a repeating 15-minute
 * "awaker" that uses request code 0. ConnectionReceiver and BootReceiver first call
 * ServiceStarter.ensureServiceRunning; if it returns false, they cancel the awaker and kill their
 * own process. Otherwise ConnectionReceiver passes the active network's connected state to
 * NetContext, and BootReceiver posts a simulated sync push to NotifyReceiver ten seconds later.
 */
package com.dorvinia.lizhifm.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.BumpScheduler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class LZReceivers {
    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * Runs BumpScheduler's dispatch, then re-arms a one-shot wakeup alarm only when the
         * returned delay is at most 600000 ms (10 minutes); larger delays leave no bump alarm
         * pending. Delays under 30000 ms are raised to 30000, so a delay of 5000 becomes 30000 and
         * a delay of 120000 stays as it is. Any exception is logged and swallowed.
         */
        public static void resetBumper(Context context) {
            try {
                long next = BumpScheduler.dispatchAndGetDelay();
                LogUtils.info("bumper comes, next=%d", next);
                if (next <= 600000L) {
                    if (next < 30000L) {
                        next = 30000L;
                    }
                    LogUtils.info("reset bumper, interval=%d", next);
                    // set next step
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (am == null) {
                        LogUtils.info("keep bumper failed, null am");
                    } else {
                        // Request code 1 and the "Boot_Bump" extra keep this PendingIntent apart
                        // from the awaker's (code 0). FLAG_CANCEL_CURRENT replaces any earlier
                        // bump intent, so only the newest one is pending.
                        PendingIntent sender = PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmReceiver.class).putExtra("Boot_Bump", true), PendingIntent.FLAG_CANCEL_CURRENT);
                        // RTC_WAKEUP takes an absolute wall-clock time, which is the current time
                        // plus the clamped delay.
                        am.set(AlarmManager.RTC_WAKEUP, next + System.currentTimeMillis(), sender);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * Rebuilds the same intent identity as resetBumper (request code 1, same component) with
         * FLAG_NO_CREATE. If no bump alarm exists, the lookup returns null and nothing is
         * cancelled.
         */
        public static void stopBumper(Context context) {
            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                if (am != null) {
                    Intent intent = new Intent(context, AlarmReceiver.class).putExtra("Boot_Bump", true);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        am.cancel(sender);
                        // Cancels the PendingIntent as well as the alarm, so a later
                        // FLAG_NO_CREATE lookup finds nothing.
                        sender.cancel();
                    }
                } else {
                    LogUtils.error("stop bumper failed, null am");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * Arms a repeating wakeup every 900000 ms (15 minutes), first firing 15 minutes from now.
         * It uses AppContext rather than a caller's Context. stopAwaker runs first, so a repeated
         * call replaces the existing alarm instead of adding another.
         */
        public static void keepAwake() {
            try {
                Context context = AppContext.getContext();
                stopAwaker(context);
                LogUtils.debug("keep awake");
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am == null) {
                    LogUtils.debug("keep awake failed, null am");
                } else {
                    // Request code 0 and no extra, so onReceive reads "Boot_Bump" as false for
                    // these alarms and sends them to the service check.
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 900000L, 900000L, sender);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * Inverse of keepAwake: it matches request code 0 with FLAG_NO_CREATE, and a null result
         * means no awaker is registered.
         */
        public static void stopAwaker(Context context) {
            LogUtils.info("stop awaker");
            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    Intent intent = new Intent(context, AlarmReceiver.class);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        am.cancel(sender);
                        sender.cancel();
                    }
                } else {
                    LogUtils.error("keep awaker failed, null am");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Bump alarms carry this extra; awaker alarms fall back to the default of false.
            boolean is_bump = intent.getBooleanExtra("Boot_Bump", false);
            LogUtils.info("[ALARM NOTIFICATION] bump:%s", is_bump);
            if (is_bump) {
                resetBumper(context);
            } else {
                // If the service cannot be ensured, the repeating awaker is cancelled so it stops
                // waking the device.
                if (!ServiceStarter.ensureServiceRunning(context, "alarm")) {
                    stopAwaker(context);
                }
            }
        }
    }

    public static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("onReceive threadID: %d", Thread.currentThread().getId());
            // If the service cannot be ensured, the awaker is cancelled and this process is
            // killed.
            if (!ServiceStarter.ensureServiceRunning(context, "connection")) {
                AlarmReceiver.stopAwaker(context);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            // The state update is skipped entirely while NetContext has no net state; the
            // RdsReporter call below still runs.
            if (NetContext.getNetState() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only CONNECTED counts as available; any other state, or no active network at
                // all, reports false.
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    LogUtils.info("NetworkAvailable: true");
                    String name = networkInfo.getTypeName();
                    String extra = networkInfo.getSubtypeName();
                    NetContext.getNetState().connection(true);
                } else {
                    LogUtils.info("NetworkAvailable: false");
                    if (networkInfo != null) {
                        String name = networkInfo.getTypeName();
                    }
                    if (networkInfo != null) {
                        String extra = networkInfo.getSubtypeName();
                    }
                    NetContext.getNetState().connection(false);
                }
            }
            RdsReporter.onNetworkChanged(context);
        }
    }

    /**
     * A single static Runnable is shared by every BootReceiver call so that removeCallbacks can
     * find and drop a pending post. Option type 2 and response type 128 send it to
     * NotifyService.handleSyncNotify. Its null buffer makes that method use selector 9 with sync
     * id 1.
     */
    private static Runnable notifyBroadcastTask = new Runnable() {
        @Override
        public void run() {
            // simulate a sync push and hand it to NotifyReceiver
            Intent intent = new Intent(AppContext.getContext(), NotifyReceiver.class);
            intent.putExtra("notify_option_type", 2);
            intent.putExtra("notify_uin", 0);
            intent.putExtra("notify_respType", 128);
            intent.putExtra("notify_respBuf", (byte[]) null);
            intent.putExtra("notify_skey", (String) null);
            intent.putExtra("notify_from_event", true);
            AppContext.getContext().sendBroadcast(intent);
        }
    };

    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("receive broadcast action = %s, pid=%d", intent.getAction(), android.os.Process.myPid());
            // If the service cannot be ensured, the awaker is cancelled and the process is killed.
            // Otherwise the simulated push is scheduled.
            if (!ServiceStarter.ensureServiceRunning(context, "auto")) {
                AlarmReceiver.stopAwaker(context);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Removing before posting debounces repeated boot broadcasts: when several arrive
                // within 10 seconds, only the last one produces the simulated push.
                ThreadUtils.MainHandler.removeCallbacks(notifyBroadcastTask);
                ThreadUtils.MainHandler.postDelayed(notifyBroadcastTask, 10000L);
            }
        }
    }
}
