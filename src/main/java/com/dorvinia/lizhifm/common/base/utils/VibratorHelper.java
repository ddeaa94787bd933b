/*
 * Lazily created singleton wrapping the system Vibrator: it vibrates once for a given time and
 * cancels, dropping the handle so the next vibrate gets it again.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 振动器工具
 */
public class VibratorHelper {

    private volatile static VibratorHelper instance;
    private Vibrator vibrator;

    private VibratorHelper() {
        initVibrator();
    }

    private void initVibrator() {
        vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorHelper getInstance() {
        if (instance == null) {
            synchronized (VibratorHelper.class) {
                if (instance == null) {
                    instance = new VibratorHelper();
                }
            }
        }

        return instance;
    }

    public void vibrate(long millisecond) {
        // A device without a vibrator returns early.
        if (vibrator != null && !vibrator.hasVibrator()) {
            return;
        }

        // After cancelVibrate the handle is null, so it is fetched again here.
        if (vibrator == null) {
            initVibrator();
        }

        // API 26 and up uses a one-shot VibrationEffect at default amplitude.
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(millisecond, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(millisecond);
        }
    }

    public void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            // Clearing the handle makes the next vibrate fetch the service again.
            vibrator = null;
        }
    }
}
