/*
 * Pairs a dialog with its owning activity and guards show and dismiss by that activity's state.
 * Each static factory gets a dialog from CommonDialog, wraps it and shows it straight away, so
 * callers receive a wrapper that has already been shown. alertDialog and showMessageDialog only
 * forward to the create overloads.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Holds a dialog made by {@link CommonDialog} for its activity: shows and dismisses it only while
 * the activity is alive.
 */
public class CommonDialogBuilder {

    private final BaseActivity mActivity;
    private final Dialog mDialog;

    public CommonDialogBuilder(BaseActivity activity, Dialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    public static CommonDialogBuilder create(BaseActivity activity, String title, String content) {
        return shown(activity, CommonDialog.showMessageDialog(activity, title, content));
    }

    public static CommonDialogBuilder create(BaseActivity activity, String title, String content, String rightText, Runnable rightButtonEvent) {
        return shown(activity, CommonDialog.showConfirmDialogWithOk(activity, title, content, rightText, rightButtonEvent));
    }

    public static CommonDialogBuilder alertDialog(BaseActivity activity, String title, String message, String destructiveBtnText, Runnable action) {
        return create(activity, title, message, destructiveBtnText, action);
    }

    public static CommonDialogBuilder optionDialog(BaseActivity activity, String title, String message) {
        return shown(activity, CommonDialog.showSimpleDialog(activity, title, message, null));
    }

    public static CommonDialogBuilder showMessageDialog(BaseActivity activity, String title, String message) {
        return create(activity, title, message);
    }

    /**
     * Shared by the factories: wrap first, then show, which may do nothing if the activity is
     * finishing.
     */
    private static CommonDialogBuilder shown(BaseActivity activity, Dialog dialog) {
        CommonDialogBuilder builder = new CommonDialogBuilder(activity, dialog);
        builder.show();
        return builder;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        // When the activity is finishing, showing is skipped silently, so a wrapper can exist
        // without a visible dialog.
        if (mDialog != null && mActivity != null && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // This tests isDestroyed, not isFinishing, so a dialog can still be closed while its
        // activity is finishing but not yet destroyed.
        if (mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /** Sets the text of the dialog's progress text or, without one, of its message. */
    public void setMessage(String message) {
        if (mDialog == null) {
            return;
        }
        // The progress text id is tried first, so a dialog with both views only gets its progress
        // text updated; a found view that is not a TextView is left unchanged.
        View view = mDialog.findViewById(R.id.progress_text);
        if (view == null) {
            view = mDialog.findViewById(R.id.dialog_message);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(message);
        }
    }
}
