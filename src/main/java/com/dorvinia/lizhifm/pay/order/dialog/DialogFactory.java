package com.dorvinia.lizhifm.pay.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public final class DialogFactory {

    /**
     * 创建一个自定义的加载进度框
     * 
     * @param context
     *            the context
     * @param style
     *            Define the dialog style Eg:R.style.CommonDialog
     * @param message
     *            the information to tip
     * @param isCancelable
     *            is the dialog can cancel dialog
     * @param cancelRunnable
     *            to run if the dialog canbe cancel and be canceled.
     * @return the dialog
     */
    public static final Dialog createProgressDialog(Context context,  int style, final String message, boolean isCancelable, final Runnable cancelRunnable) {
        // Passes width 0, so createSizedProgressDialog leaves the window width as the style sets
        // it.
        return createSizedProgressDialog(context, 0, style, message, isCancelable, cancelRunnable);
    }
    
    /**
     * Common dialogs are always cancelable; use createCancelableCommonDialog with false to make
     * the user pick a button.
     */
    public static final Dialog createCommonDialog(Context context, final String title, final String message, 
            final String cancelString, final Runnable cancelRunnable, final String okString, final Runnable okRunnable) {
    	return createCancelableCommonDialog(context, title, message, cancelString, cancelRunnable, okString, okRunnable, true);
    }
    
    /**
     * Builds a one-button dialog whose ok button only dismisses it; no callback is run.
     */
    public static final Dialog createConfirmDialog(Context context, final String title, final String message) {
        /*指定样式*/
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        /*获取窗口布局*/
        Window window = null;
        dialog.setContentView(R.layout.confirm_dialog);
        WindowManager.LayoutParams wl = null;
        /*设置值*/
        ((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
        // An empty message hides the message view with GONE, so the layout collapses instead of
        // keeping a blank line.
        if (StringUtils2.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        /*定义并获取对话框窗口的布局参数对象*/
        window = dialog.getWindow();
        // The attributes are read after setContentView; changes to wl take effect only once they
        // are handed back through setAttributes below.
        wl = window.getAttributes();
        /*指定对话框居中显示*/
        window.setGravity(Gravity.CENTER);
        /*指定对话框布局的宽度*/
        wl.width = (int) context.getResources().getDimension(R.dimen.dialog_layout_width);
        /*给对话框窗口指定布局参数*/
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * Builds a dialog with ok and cancel buttons, each labelled from its string argument and each
     * running its own optional callback before dismissing. isCancelable decides whether the back
     * key may close it without a button press.
     */
    public static final Dialog createCancelableCommonDialog(Context context, final String title, final String message, 
    		final String cancelString, final Runnable cancelRunnable, final String okString, final Runnable okRunnable, boolean isCancelable) {
        /*指定样式*/
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        /*获取窗口布局*/
        Window window = null;
        dialog.setContentView(R.layout.common_dialog);
        WindowManager.LayoutParams wl = null;
        /*设置值*/
        ((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
        if (StringUtils2.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        ((TextView)dialog.findViewById(R.id.dialog_ok)).setText(okString);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	// okRunnable runs before dismiss, so it still sees the dialog showing; a null
            	// runnable makes the button only close the dialog.
            	if (null != okRunnable) {
            		okRunnable.run();
            	}
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        ((TextView)dialog.findViewById(R.id.dialog_cancel)).setText(cancelString);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	// Same order as the ok button: callback first, then dismiss; a null cancelRunnable
            	// just closes.
            	if (null != cancelRunnable) {
            		cancelRunnable.run();
            	}
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        
        /*定义并获取对话框窗口的布局参数对象*/
        window = dialog.getWindow();
        wl = window.getAttributes();
        /*指定对话框居中显示*/
        window.setGravity(Gravity.CENTER);
        /*指定对话框布局的宽度*/
        wl.width = (int) context.getResources().getDimension(R.dimen.dialog_layout_width);
        /*给对话框窗口指定布局参数*/
        window.setAttributes(wl);
        // Cancelable only governs back-key cancelling; both buttons dismiss regardless of this
        // flag.
        dialog.setCancelable(isCancelable);
        return dialog;
    }
    
    /**
     * 创建一个自定义的加载进度框
     * 
     * @param context
     *            the context
     * @param width
     *            the width of the  dialog
     * @param style
     *            Define the dialog style Eg:R.style.CommonDialog
     * @param message
     *            the information to tip
     * @param isCancelable
     *            is the dialog can cancel dialog
     * @param cancelRunnable
     *            to run if the dialog canbe cancel and be canceled.
     * @return the dialog
     */
    public static final Dialog createSizedProgressDialog(Context context, int width, int style, final String message, boolean isCancelable, final Runnable cancelRunnable) {
        // Builds a loading dialog showing message in progress_text, with an optional window width
        // and style. A style of 0 or below falls back to CommonDialog, which is what
        // createProgressDialog gets when the caller passes 0.
        Dialog dialog = new Dialog(context, style > 0 ? style : R.style.CommonDialog);
        dialog.setCancelable(isCancelable);
        // Touches outside never cancel, even when isCancelable is true, so only the back key can
        // reach the cancel listener.
        dialog.setCanceledOnTouchOutside(false);
        // Width is in pixels; 0 or negative keeps the width from the style.
        if (width > 0) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = width;
            window.setAttributes(wl);
        }
        dialog.setContentView(R.layout.dialog_progress_loading_view);
        TextView tv = (TextView) dialog.findViewById(R.id.progress_text);
        tv.setText(message);

        // The listener runs on cancel only; a plain dismiss(), such as DialogController.dismiss,
        // does not trigger cancelRunnable.
        if (cancelRunnable != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelRunnable.run();
                }
            });
        } else {
            dialog.setOnCancelListener(null);
        }
        return dialog;
    }

}
