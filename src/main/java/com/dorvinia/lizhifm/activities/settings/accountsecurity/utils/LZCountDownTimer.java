/*
 * Drives a countdown on a TextView. Each tick disables the view and shows the remaining whole
 * seconds in the verify_code_timer text, and the finish re-enables it with the
 * validate_phone_num_bottom_text label. The view is held from construction until the timer ends.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LZCountDownTimer extends CountDownTimer {

    private TextView targetView;

    public LZCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        targetView = view;
    }

    @Override
    public void onFinish() {
        LogUtils.debug("LZCountDownTimer onFinish");
        targetView.setEnabled(true);
        targetView.setClickable(true);
        targetView.setText(AppContext.getContext().getResources().getString(R.string.validate_phone_num_bottom_text));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
        // Integer division truncates: 59999 ms remaining shows 59.
        long time = millisUntilFinished / 1000;
        targetView.setEnabled(false);
        targetView.setClickable(false);
        targetView.setText(
                String.format(AppContext.getContext().getResources().getString(R.string.verify_code_timer),
                        String.valueOf(time)));
    }

    public interface CallBack {

        void onFinish();
    }
}
