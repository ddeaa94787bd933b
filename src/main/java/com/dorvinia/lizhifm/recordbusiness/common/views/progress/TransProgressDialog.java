/*
 * Wraps a TransDialogLayout in a dialog that back, cancel and outside touches cannot dismiss, and
 * forwards progress, reset and listener calls to that layout.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.progress;

import android.app.Dialog;
import android.content.Context;

import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.TransDialogLayout;

public class TransProgressDialog extends Dialog {
    private TransDialogLayout dialogLayout;

    public TransProgressDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Overridden empty so the back key does nothing; together with setCancelable(false), the
     * dialog closes only when it is dismissed from code.
     */
    @Override
    public void onBackPressed() {
    }

    public TransProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_trans_progress_view);
        dialogLayout = (TransDialogLayout) findViewById(R.id.trans_layout);
        // Gives the layout a reference back to this dialog.
        dialogLayout.setDialog(this);
    }

    /**
     * The null check covers the case where trans_layout was not found in the inflated content.
     */
    public void setProgress(int progress) {
        if (dialogLayout != null) {
            dialogLayout.setProgress(progress);
        }
    }

    public void reset() {
        if (dialogLayout != null) {
            dialogLayout.reset();
        }
    }

    public void setTransListener(TransDialogLayout.TransListener listener) {
        if (dialogLayout != null) {
            dialogLayout.setTransListener(listener);
        }
    }

}
