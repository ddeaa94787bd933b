package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvinia.lizhifm.common.R;

/**
 * A dialog that slides up from the bottom, full width. Subclasses create its content view and
 * find their views in it; both happen while the dialog is constructed.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.CommonBottomDialog);
        this.context = context;
        View view = createContentView();
        setContentView(view);
        initViews(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract View createContentView();

    protected abstract void initViews(View view);

    /** Whether the back key closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Whether a touch outside the dialog closes it. */
    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
