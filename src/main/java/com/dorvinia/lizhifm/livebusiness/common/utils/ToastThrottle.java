/*
 * A shared singleton that shows a short toast at most once per interval, reusing one Toast and
 * replacing its text on later calls.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastThrottle {
    private Toast toast;
    // Toast显示间隔时间
    private long intervalMillis;
    // 上次显示Toast的时间
    private long lastShowTime;

    static class SingletonHolder {
        static ToastThrottle INSTANCE = new ToastThrottle();
    }

    public ToastThrottle setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public static ToastThrottle getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean canShowToast() {
        // The interval starts at 0, so until setIntervalMillis is called only calls within the
        // same millisecond are dropped. With 2000, a call 1500 ms after the last shown toast is
        // ignored and does not reset the timer.
        if (System.currentTimeMillis() - lastShowTime > intervalMillis) {
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void showToast(Context context, String text) {
        if (canShowToast()) {
            if (toast == null) {
                // The first caller's context creates the Toast, and every later call reuses it.
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }
}
