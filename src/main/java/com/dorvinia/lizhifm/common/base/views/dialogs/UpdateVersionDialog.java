/*
 * Fills the title from a format string with the version and shows the update notes. Each button
 * dismisses the dialog first and then tells the optional callback which button was pressed.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/** Offers a new version: its number and notes, with update and cancel buttons. */
public class UpdateVersionDialog extends Dialog {

    private OnEventCallBack mCallBack;

    public UpdateVersionDialog(Context context, String version, String updateInfo) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_update_version);
        ((TextView) findViewById(R.id.dialog_title)).setText(context.getString(R.string.common_views_update_title, version));
        ((TextView) findViewById(R.id.dialog_message)).setText(updateInfo);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before onUpdate runs means the callback always finds this dialog
                // already closed.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onUpdate();
                }
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button calls onCancel; closing the dialog any other way, such as the
                // back key when allowed, does not reach the callback.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
            }
        });
    }

    public void setOnEventCallBack(OnEventCallBack callBack) {
        mCallBack = callBack;
    }

    public interface OnEventCallBack {
        void onUpdate();

        void onCancel();
    }
}
