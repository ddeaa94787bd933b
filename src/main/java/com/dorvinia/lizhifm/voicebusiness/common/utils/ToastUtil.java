/*
 * Shows toasts from any thread, posting to the main looper when called from another thread. Plain
 * toasts use one static slot: each new message cancels the previous toast and replaces it, so only
 * the latest is on screen. Refresh toasts use a second slot, built once from a custom layout
 * placed at the top center. Later calls only swap its text, and cancelRefreshToast empties the
 * slot so the next call builds it again.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinia.lizhifm.voicebusiness.R;

public class ToastUtil {
    private static Toast toast;
    private static Toast refreshToast;

    /**
     * The top offset in pixels used when a negative yoffset is passed.
     */
    private static int toastYOffset = 450;

    /**
     * 显示Toast消息,耗时长Toast
     *
     * @param context 上下文
     * @param text   字符串
     */
    public static void showLongToast(final Context context, final String text) {
        if (isMainThread()) {
            makeToast(context, text, Toast.LENGTH_LONG);
        } else {
            // A new Handler on the main looper runs the runnable later, with context and text
            // captured.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, text, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * 显示Toast消息,耗时短Toast
     *
     * @param context 上下文
     * @param text   字符串
     */
    public static void showShortToast(final Context context, final String text) {
        if (isMainThread()) {
            makeToast(context, text, Toast.LENGTH_SHORT);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, text, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @SuppressLint("ShowToast")
    private static void makeToast(final Context context, final String text, final int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            // Cancelling before makeText hides the previous message at once instead of letting it
            // run out its time.
            toast.cancel();
            toast = Toast.makeText(context, text, duration);
        }
        toast.show();
    }

    public static void showRefreshToast(final Context context, final String text, int yoffset) {
        showRefreshToastAt(context, text, Toast.LENGTH_SHORT, yoffset);
    }

    public static void cancelRefreshToast() {
        if (refreshToast != null) {
            refreshToast.cancel();
            refreshToast = null;
        }
    }

    private static void showRefreshToastAt(final Context context, final String text, int duration, int yoffset) {
        // Any negative value, for example -1, falls back to 450.
        if (yoffset < 0) {
            yoffset = toastYOffset;
        }
        if (refreshToast == null) {
            refreshToast = new Toast(context);
            // Inflated with a null parent, because a toast view has no container.
            View customView = LayoutInflater.from(context).inflate(R.layout.view_refresh_costom_toast, null);
            TextView toastTextView = (TextView) customView.findViewById(R.id.tv_msg);
            ViewCompat.setElevation(customView, 6.0f);
            toastTextView.setText(text);
            // Gravity and offset are set only when the toast is built. A different yoffset on
            // later calls has no effect until cancelRefreshToast empties the slot.
            refreshToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yoffset);
            refreshToast.setView(customView);
        } else {
            View view = refreshToast.getView();
            // If the held toast has no view, the slot is cleared and the method calls itself once.
            // The rebuilt toast has a view, so the recursion ends there.
            if (view == null) {
                refreshToast = null;
                showRefreshToastAt(context, text, duration, yoffset);
                return;
            }

            TextView toastTextView = (TextView) view.findViewById(R.id.tv_msg);
            toastTextView.setText(text);

        }
        // The duration is applied on every call, to new and reused toasts alike, before show.
        refreshToast.setDuration(duration);
        refreshToast.show();
    }

    private static boolean isMainThread() {
        // Compares the calling thread's looper with the main looper. A thread without a looper
        // gets null here and counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
