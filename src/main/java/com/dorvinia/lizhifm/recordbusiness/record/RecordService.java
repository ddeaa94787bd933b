/*
 * Runs as a foreground service while RecordManager is recording, and stops the recording when a
 * call, an alarm or a low battery intervenes. onCreate registers the alarm and battery receivers
 * and a call-state listener, and onDestroy removes them. onStartCommand checks the recording state
 * on each start intent. If recording, it shows the recording notification in the foreground; if
 * not, it stops the service. The service cannot be bound, because onBind returns null.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtils.verbose("RecordService onCreate");
        registerListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.verbose("RecordService onDestroy");
        unregisterListeners();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogUtils.verbose("RecordService onStartCommand intent=%s", intent);
        // A null intent skips the recording check and leaves the foreground state as it is.
        if (null == intent)
        {
            return super.onStartCommand(intent, flags, startId);
        }
        if (RecordManager.getInstance().isRecording())
        {
            // Other notifications are cleared before the recording notification is put in the
            // foreground.
            NotificationHelper.cancelAllNotifications();
            startForeground(49812, NotificationHelper.buildRecordingNotification(getApplicationContext()));
        }
        else
        {
            // When nothing is recording, the service drops its notification and stops itself,
            // which leads to onDestroy and the removal of the listeners.
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both receivers are the shared static instances from RecordStateReceiver. The call listener
     * is created only once and then reused.
     */
    private void registerListeners()
    {
        registerReceiver(RecordStateReceiver.alarmReceiver, new IntentFilter("com.android.alarmclock.ALARM_ALERT"));
        registerReceiver(RecordStateReceiver.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneListener == null)
        {
            phoneListener = new PhoneCallListener();
        }
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Kept as a field so that unregisterListeners can pass the same instance with LISTEN_NONE.
     */
    private PhoneCallListener phoneListener;

    private void unregisterListeners()
    {
        unregisterReceiver(RecordStateReceiver.batteryReceiver);
        unregisterReceiver(RecordStateReceiver.alarmReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Ringing and off-hook both stop an active recording, while idle and any other state are
     * ignored.
     */
    class PhoneCallListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                    //等待接电话
                    if (RecordManager.getInstance().isRecording())
                    {
                        RecordManager.getInstance().stopRecording();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中
                    if (RecordManager.getInstance().isRecording())
                    {
                        RecordManager.getInstance().stopRecording();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
