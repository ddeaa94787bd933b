/*
 * Shows one app-wide progress dialog and long toasts. All callers share a single static wrapper.
 * Showing a new dialog first tries to dismiss the one already up, and hideProgress closes
 * whichever dialog was shown last.
 */
package com.dorvinia.lizhi.lzauthorize.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 默认网络请求面板
 */
public final class LoadingDialogs {

    private static ProgressDialogWrapper dialog = new ProgressDialogWrapper();

    public static void showProgress(Activity activity) {
        dialog.show(activity);
    }

    public static void hideProgress() {
        dialog.dismiss();
    }

    public static void showToast(String message) {
        // Null or empty messages produce no toast; the application context is used, so no activity
        // is needed.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    private static class ProgressDialogWrapper {

        private ProgressDialog dialog;
        private Activity activity;

        public void show(Activity activity) {
            // The activity is stored before dismiss runs, so the previous dialog is dismissed only
            // if this new activity is not finishing.
            this.activity = activity;
            dismiss();
            dialog = ProgressDialog.show(activity, "", "");
            // The back key can close the dialog, but touches outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        public void dismiss() {
            // Skips the call when there is no dialog, when the activity is finishing or when the
            // dialog is already hidden; any exception from dismiss is ignored.
            if (null != dialog && null != activity && !activity.isFinishing() && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }
}
