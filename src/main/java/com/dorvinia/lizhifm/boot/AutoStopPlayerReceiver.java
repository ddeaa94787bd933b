/*
 * Acts on broadcasts that reach it through the PendingIntent built by createStopPendingIntent. It
 * reacts to an intent with no action, or to the timeout action received between 00:00 and 06:59.
 * In that case, when the media player's state is 3, 4 or 5, it calls playOrPause and shows a
 * two-button dialog over other apps. The continue button calls playOrPause again only if the state
 * has left that set.
 */
package com.dorvinia.lizhifm.boot;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Calendar;

public class AutoStopPlayerReceiver extends BroadcastReceiver {

    /**
     * Request code 0 is used for every action. PendingIntent matching compares the action, so each
     * action yields its own PendingIntent, and FLAG_UPDATE_CURRENT reuses the existing one for a
     * repeated action.
     */
    public static PendingIntent createStopPendingIntent(Context context, String action) {
        // 声明播放器后台到时关闭的pendingIntent
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, AutoStopPlayerReceiver.class).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.error("[AutoStopPlayerReceiver] intent.action = " + intent.getAction());
        if (ServiceLocator.VoiceServices.mediaPlayer == null) {
            return;
        }
        // The value stays -1 if getState throws. That matches none of 3, 4 or 5, so nothing is
        // toggled and no dialog shows.
        int state = -1;
        try {
            state = ServiceLocator.VoiceServices.mediaPlayer.getState();
        } catch (Exception e) {
            LogUtils.info(e);
        }
        boolean except = "com.dorvinia.lizhiFM.ACTION.stop_player_because_timeout".equals(intent.getAction());
        if (except) {
            // HOUR_OF_DAY runs from 0 to 23, so the window is 00:00 to 06:59. At 23:30, hour is
            // 23, except becomes false and the broadcast is ignored.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            except = (hour >= 0 && hour <= 6);
        }
        if (intent.getAction() == null || except) {
            boolean isPlay = false;
            if (state == 5 || state == 4 || state == 3) {
                try {
                    ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
                } catch (Exception e) {
                    LogUtils.info(e);
                }
                isPlay = true;
            }
            if (isPlay) {
                final Dialog dialog = CommonDialog.showTwoButtonDialog(context, context.getString(R.string.warm_tips), context.getString(R.string.play_two_hours),
                        context.getString(R.string.pause), null,
                        context.getString(R.string.continue_play), new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The state is read again when the button is pressed, since it
                                    // may have changed while the dialog was open.
                                    int state = ServiceLocator.VoiceServices.mediaPlayer.getState();
                                    if (state != 5 &&
                                            state != 4 &&
                                            state != 3) {
                                        ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
                                    }
                                } catch (Exception e) {
                                    LogUtils.info(e);
                                }
                            }
                        });
                try {
                    // The context belongs to a receiver, not an activity, so the dialog gets a
                    // system window type, and on Android O and later that is the overlay type. Any
                    // exception here, including one from show, is only logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.show();
                } catch (Exception e) {
                    LzLogger.log(e);
                }

            }
        }
    }
}
