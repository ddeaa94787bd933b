/*
 * Process-wide singleton that sets and cancels a one-shot broadcast alarm addressed to the app's
 * own "<package>.adhoc_receiver" action. alarmScheduled records whether scheduleAlarm ran, so
 * cancelAlarm only builds a cancel request after it. Both methods log and swallow any Throwable.
 */
package com.fentenor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {
	private boolean alarmScheduled;

	private AlarmScheduler() {
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialisation makes that creation thread-safe.
	 */
	private static class Holder {
		private static final AlarmScheduler INSTANCE = new AlarmScheduler();
	}
	public static AlarmScheduler getInstance() {
		return Holder.INSTANCE;
	}

	public void release() {
	}

	public void scheduleAlarm(Context context) {
		if (context == null) {
			return;
		}
		try {
			AlarmManager am = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
			Intent intent = new Intent(context.getPackageName() + ".adhoc_receiver");
			intent.setPackage(context.getPackageName());
			// Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
			// this action, so repeated calls leave one alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if (am != null) {
				// Fires 30 seconds from now on the elapsed-realtime clock and wakes the device if
				// it is asleep.
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+ 30000L, pi);
			}
			alarmScheduled = true;
		} catch (Throwable t) {
			AdhocLog.logError(t);
		}
	}

	public void cancelAlarm(Context context) {
		try{
			if (alarmScheduled&&context != null) {
				AlarmManager am = (AlarmManager) (context
						.getSystemService(Context.ALARM_SERVICE));
				// Uses the same action, package and request code as scheduleAlarm, so the cancel
				// matches the scheduled intent.
				Intent intent = new Intent(
						context.getPackageName() + ".adhoc_receiver");
				intent.setPackage(context.getPackageName());
				PendingIntent pi = PendingIntent
						.getBroadcast(context, 100, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
				if (am != null) {
					am.cancel(pi);
				}
			}
			alarmScheduled = false;
		}catch(Throwable t){
			AdhocLog.logError(t);
		}
		
	}
}
