/*
 * Collects a room password through an InputBoxesView, with a title and button texts that the
 * caller can set. show() makes the input boxes visible 300 ms after the dialog appears. OK passes
 * the dialog and the boxes' text to the listener and leaves closing to it, and cancel calls
 * cancel().
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.R2;
import com.dorvinia.lizhifm.views.InputBoxesView;

public class InputGameRoomPasswordDialog extends Dialog {

    @BindView(R2.id.password_input_boxes_view)
    InputBoxesView passwordInputBoxesView;
    @BindView(R2.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R2.id.dialog_ok)
    TextView dialogOk;
    @BindView(R2.id.dialog_title)
    TextView dialogTitle;

    private OnOkButtonClickedListener okListener;

    /**
     * Uses the default input-password title with confirm and cancel labels.
     */
    public InputGameRoomPasswordDialog(@NonNull Context context, OnOkButtonClickedListener okListener) {
        this(context, context.getString(R.string.input_password),context.getString(R.string.confirm),
                context.getString(R.string.cancel), okListener);
    }

    /**
     * The texts can be set only after ButterKnife.bind, since the bound fields are null before it
     * runs.
     */
    public InputGameRoomPasswordDialog(@NonNull Context context, String title, String okText, String cancelText,
                                       OnOkButtonClickedListener okListener) {
        super(context, R.style.CommonDialogNoBackground);
        setContentView(R.layout.dialog_werewolf_input_room_password);
        ButterKnife.bind(this);
        dialogTitle.setText(title);
        dialogOk.setText(okText);
        dialogCancel.setText(cancelText);
        this.okListener = okListener;
    }

    @Override
    public void show() {
        super.show();
        // Visibility is set in a runnable posted 300 ms after show, not at construction.
        passwordInputBoxesView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInputBoxesView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    @OnClick({R2.id.dialog_cancel, R2.id.dialog_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.dialog_cancel) {
            cancel();

        } else if (i == R.id.dialog_ok) {
            // The dialog is not closed here; the listener gets it together with the entered text,
            // which may be incomplete.
            if (okListener != null) {
                okListener.onOkButtonClicked(this, passwordInputBoxesView.getInputText());
            }
        }
    }

    /**
     * Implemented by the caller to check the password and close the dialog it is given.
     */
    public interface OnOkButtonClickedListener {
        void onOkButtonClicked(Dialog dialog, String password);
    }
}
