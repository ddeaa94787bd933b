/*
 * Holds two static broadcast receivers that RecordService registers and unregisters. One stops an
 * active recording when an alarm-clock alert arrives. The other reads the battery level on each
 * battery change and stops recording when charge is low. Both act through RecordManager. The
 * battery path also uses RecordManager's batteryLowTipShown flag, and once it is set, later
 * battery events skip the level checks.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;

public class RecordStateReceiver
{
    /**
     * The instances are static so that RecordService registers and unregisters the very same
     * objects.
     */
    public static BroadcastReceiver batteryReceiver = new BatteryLevelReceiver();
    public static BroadcastReceiver alarmReceiver = new AlarmReceiver();


    public static class AlarmReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.android.alarmclock.ALARM_ALERT"))
            {
                if (RecordManager.getInstance().isRecording())
                {
                    RecordManager.getInstance().stopRecording();

                }
            }

        }
    }

    public static class BatteryLevelReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra reads as -1.
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", -1);
            int level;
            // The level is a percentage of the scale; for example, rawlevel 45 and scale 200 give
            // 22. A missing or zero scale gives -1, which matches neither stop branch.
            if (rawlevel >= 0 && scale > 0)
            {
                level = (rawlevel * 100) / scale;
            }
            else
            {
                level = -1;
            }
            // Only a discharging or not-charging status is acted on; all other statuses leave the
            // recording running.
            switch (status)
            {
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    if (!RecordManager.getInstance().isRecording())
                    {
                        return;
                    }
                    if (!RecordManager.getInstance().batteryLowTipShown)
                    {
                        // An empty battery stops the recording without a toast and without setting
                        // the flag.
                        if (level == 0)
                        {
                            RecordManager.getInstance().stopRecording();
                            return;
                        }

                        // Only exact readings of 20 or 10 act; a level of 15 or 9 does nothing. At
                        // those readings the flag is set first, so the toast and the stop happen
                        // just once.
                        if (level == 20 || level == 10)
                        {
                            RecordManager.getInstance().batteryLowTipShown = true;
                            PayMessageUtils.showShortToast(context, context.getResources().getString(R.string.tips_record_battery_low));
                            RecordManager.getInstance().stopRecording();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
