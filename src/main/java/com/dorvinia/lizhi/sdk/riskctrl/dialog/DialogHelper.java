/*
 * Builds a centered common_dialog with a title, a message, and OK and cancel buttons, and runs the
 * caller's actions for them. createDialog wires the OK button to CommonListDialogHelper and the
 * cancel button to PlayLoginDialogHelper, which call back into onOkClick and onCancelClick. Both
 * run their action and then dismiss, and the dismiss fires dismissAction.
 */
package com.dorvinia.lizhi.sdk.riskctrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvinia.lizhi.sdk.riskctrl.R;

/**
 * 仅显示普通弹窗
 */
public class DialogHelper {

    /**
     * An empty title or message hides its view, while empty button text keeps the layout's default
     * text. Any of the actions may be null. canBackCancel controls whether the back key cancels
     * the dialog. The dialog is returned without being shown.
     */
    public static Dialog createDialog(Context ctx, String title, String message, String cancelText,
            Runnable cancelAction, String okText, Runnable okAction, Runnable dismissAction,
            boolean canBackCancel) {
        Dialog dialog = new Dialog(ctx, R.style.CommonDialog);
        dialog.setContentView(R.layout.common_dialog);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        } else {
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new CommonListDialogHelper(okAction,dialog));
        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancelText);
        }
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new PlayLoginDialogHelper(cancelAction,dialog));
        dialog.setCancelable(canBackCancel);
        dialog.setOnDismissListener(d -> {
            if (null != dismissAction) {
                dismissAction.run();
            }
        });
        setupWindow(dialog);
        return dialog;
    }


    /**
     * When dialog is non-null, okAction runs first and dismissAction then follows through the
     * dismiss listener.
     */
    static final void onOkClick(Runnable okAction, Dialog dialog, View v) {
        if (null != okAction) {
            okAction.run();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }


    /**
     * Same order as onOkClick: cancelAction runs, then the dismiss triggers dismissAction.
     */
    static final void onCancelClick(Runnable cancelAction, Dialog dialog, View v) {
        if (null != cancelAction) {
            cancelAction.run();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }


    /**
     * 设置弹窗显示属性
     */
    private static void setupWindow(Dialog dialog) {
        // The width comes from dialog_layout_width. getDimension returns a pixel value as a float,
        // and the cast truncates it to an int.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = (int) dialog.getContext().getResources()
                .getDimension(R.dimen.dialog_layout_width);
        window.setAttributes(attributes);
    }
}
