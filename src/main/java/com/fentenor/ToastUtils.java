/*
 * Shows a long toast from any thread. On the main thread the toast is made directly; from other
 * threads it is posted to a lazily created main-looper Handler. A message over 200 characters is
 * cut to its first 200, and a null context or empty message shows nothing.
 */
package com.fentenor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static Handler mainHandler;

    private static Handler getMainHandler() {
        // The Handler is created on the first call made off the main thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void showToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(context, msg);
        } else {
            AdhocLog.error("Toaster", "toast -------- " + msg);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The null and empty check runs here on the main thread, against the captured
                    // context and msg.
                    makeToast(context, msg);
                }
            });
        }
    }

    private static void makeToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        AdhocLog.error("Toaster", "toastError -------- " + msg);
        String error ;
        if (msg.length() > 200) {
            // For example, a 250-character message shows characters 0 through 199.
            error = msg.substring(0,200);
        }else{
            error = msg;
        }
        AdhocLog.error("Toaster", "toastError after-------- " + error);
        // The toast uses the application context rather than the one passed in.
        Toast.makeText(context.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
}
