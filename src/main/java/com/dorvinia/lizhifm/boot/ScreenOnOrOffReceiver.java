/*
 * Arms and cancels a two-hour alarm that sends the stop-player timeout broadcast, driven by screen
 * and unlock events. Screen-off replaces any pending alarm with a fresh one and pings
 * OpenLockScreenReceiver. Screen-on without the keyguard, or an unlock while lockScreenActive is
 * false, cancels the alarm. lockScreenActive is static state updated from the broadcast that
 * sendLockScreenState sends.
 */
package com.dorvinia.lizhifm.boot;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ScreenOnOrOffReceiver extends BroadcastReceiver {

  public static boolean lockScreenActive;

  public ScreenOnOrOffReceiver() {
  }

  @Override public void onReceive(Context context, Intent intent) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if ("com.dorvinia.lizhiFM.ACTION.lock_screen_activity_state".equals(intent.getAction())) {
      // A missing extra reads as false, so a state broadcast without it counts as the lock-screen
      // activity being inactive.
      lockScreenActive = intent.getBooleanExtra("lock_screen_activity_state", false);
    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      final boolean isScreenLocked = isKeyguardLocked(context);
      LogUtils.debug("screen turn on. isScreenLocked = %s", isScreenLocked);
      // When the screen comes on behind the keyguard the alarm is kept, and the unlock that
      // follows is handled by the ACTION_USER_PRESENT branch.
      if (!isScreenLocked) {
        PendingIntent stopPlayerIntent =
            AutoStopPlayerReceiver.createStopPendingIntent(context, "com.dorvinia.lizhiFM.ACTION.stop_player_because_timeout");
        //取消定时退出
        am.cancel(stopPlayerIntent);
      }
    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      LogUtils.debug("screen turn off.");
      PendingIntent stopPlayerIntent =
          AutoStopPlayerReceiver.createStopPendingIntent(context, "com.dorvinia.lizhiFM.ACTION.stop_player_because_timeout");
      //取消定时退出
      am.cancel(stopPlayerIntent);
      //两小时后定时退出
      am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000,
          AutoStopPlayerReceiver.createStopPendingIntent(context, "com.dorvinia.lizhiFM.ACTION.stop_player_because_timeout"));

      Intent openLockScreenIntent = new Intent(context, OpenLockScreenReceiver.class);
      context.sendBroadcast(openLockScreenIntent);
    } else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
      LogUtils.debug("user present.");
      // While the lock-screen activity reports itself active, unlocking leaves the alarm armed.
      if(!lockScreenActive) {
        PendingIntent stopPlayerIntent =
            AutoStopPlayerReceiver.createStopPendingIntent(context, "com.dorvinia.lizhiFM.ACTION.stop_player_because_timeout");
        //取消定时退出
        am.cancel(stopPlayerIntent);
      }
    }
  }

  public boolean isKeyguardLocked(Context context) {
    KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    return manager.inKeyguardRestrictedInputMode();
  }

  /**
   * Sends an explicit broadcast to this receiver, so the flag changes only when onReceive handles
   * it.
   */
  public static void sendLockScreenState(Context context, boolean isActive) {
    Intent intent = new Intent(context, ScreenOnOrOffReceiver.class);
    intent.setAction("com.dorvinia.lizhiFM.ACTION.lock_screen_activity_state");
    intent.putExtra("lock_screen_activity_state", isActive);
    context.sendBroadcast(intent);
  }
}
