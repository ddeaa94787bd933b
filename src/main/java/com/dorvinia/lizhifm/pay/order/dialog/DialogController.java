/*
 * Wraps one Dialog together with the Activity it belongs to, so that show and dismiss act on the
 * dialog only while that Activity is non-null and not finishing. The static showConfirmDialog
 * builds a dialog through DialogFactory, wraps it and shows it in one call. It returns the wrapper
 * so the caller can later dismiss it, query it or change its text.
 */
package com.dorvinia.lizhifm.pay.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.pay.R;

public class DialogController {
    private Dialog dialog;
    private Activity activity;

    public DialogController(Activity activity, Dialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void show() {
        // A finishing or absent Activity makes this a no-op rather than showing a window for a
        // host that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The isShowing check makes repeated show calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Looks up the progress_text view, which the progress layout from DialogFactory provides; if
     * the dialog's layout has no such view, or it is not a TextView, nothing changes.
     */
    public void setMessage(String message) {
        if (dialog != null) {
            View v = dialog.findViewById(R.id.progress_text);
            if (v != null && v instanceof TextView) {
                ((TextView) v).setText(message);
            }
        }
    }
    public static DialogController showConfirmDialog(Activity context, String title,String message) {

        /*创建确认对话框*/
        Dialog dialog = DialogFactory.createConfirmDialog(context,title,message);
        DialogController dialogController = new DialogController(context,dialog);
        dialogController.show();
        return dialogController;
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }
}
