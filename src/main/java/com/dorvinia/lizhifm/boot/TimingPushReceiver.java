/*
 * Keeps a weekly repeating wake-up alarm aimed back at this receiver and, each time it fires,
 * decides whether to post the system push notification. A fire before 08:00 local time only
 * re-arms the alarm for 08:00 that day. A fire at 08:00 or later re-arms it a week ahead and posts
 * the notification. Both paths rebuild the alarm through scheduleWeeklyAlarm, which cancels the
 * old one first.
 */
package com.dorvinia.lizhifm.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定时推送的receiver
 */
public class TimingPushReceiver extends BroadcastReceiver{
    public TimingPushReceiver() {
    }

    /**
     * 返回一个pendingIntent
     */
    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, TimingPushReceiver.class);
        intent.setAction("LIZHI_TIMIMG_PUSH_ALARM");
        // Request code 0, flags 0 and the same explicit action give an equal PendingIntent on
        // every call, which is what lets cancel remove the alarm set earlier.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * 设置定时推送时长，之后每周重复
     */
    public static void scheduleWeeklyAlarm(Context context, long timeLong) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(getPendingIntent(context));
            // 604800000 ms = 7 days between repeats; exceptions from the alarm service are caught
            // and dropped.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeLong, 604800000L, getPendingIntent(context));
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("LIZHI_TIMIMG_PUSH_ALARM")) {
            //格式化当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss ");
            Date current = new Date(System.currentTimeMillis());

            //当前时间的时分秒转换成毫秒
            long h2us = current.getHours() * 60 * 60 * 1000;
            long m2us = current.getMinutes() * 60 * 1000;
            long s2us = current.getSeconds() * 1000;
            long curMSeconds = h2us + m2us + s2us;

            long timeLong = 0;
            int h = current.getHours();
            if (h >= 0 && h < 8) {
                // 28800000 ms is 08:00 counted from midnight. Example: a fire at 06:30:00 gives
                // curMSeconds 23,400,000 and timeLong 5,400,000, so the alarm next goes off at
                // 08:00 and repeats weekly from there.
                timeLong = 28800000 - curMSeconds;
                LogUtils.error("JS" + h + "    " + curMSeconds + " " +timeLong);
                scheduleWeeklyAlarm(context, timeLong);
            } else {
                LogUtils.error("JS" + h + "    " +sdf.format(current));
                scheduleWeeklyAlarm(context, 604800000L);
                NotificationUtils.notifySystemPush(context);
            }
        }
    }
}
