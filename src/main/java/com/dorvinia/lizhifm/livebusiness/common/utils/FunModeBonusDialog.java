/*
 * Builds a centred dialog from the fun-mode bonus layout, with a width taken from a dimension
 * resource. Its OK button closes the dialog and then runs an optional callback. The dialog is
 * returned unshown, so the caller must call show().
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.livebusiness.R;

public class FunModeBonusDialog {

    /**
     * The runnable may be null, in which case OK only dismisses the dialog.
     */
    public final static Dialog createBonusDialog(Context context,Runnable runnable) {
        {
            Dialog dialog = new Dialog(context, R.style.liveFunBonusDialog);
            dialog.setContentView(R.layout.live_fun_mode_bonus_dialog);
            dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the whole click body, so
                    // any new handler code belongs between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (dialog != null) {
                        // The dialog is dismissed before the callback runs, so the callback sees
                        // it already closing.
                        dialog.dismiss();
                    }
                    if(runnable!=null){
                        runnable.run();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The pixel size of the dimension is truncated to an int before it is applied as the
            // window width.
            setDialogWidth(dialog, (int) dialog.getContext().getResources().getDimension(R.dimen.live_fun_mode_dialog_tip_bonus_width));
            return dialog;
        }
    }

    /**
     * Centres the window and overrides only its width; the height keeps the value from the
     * window's current attributes.
     */
    private static void setDialogWidth(Dialog dialog, int dialogWidth) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity( Gravity.CENTER);
        lp.width = dialogWidth;
        win.setAttributes(lp);
    }

}
