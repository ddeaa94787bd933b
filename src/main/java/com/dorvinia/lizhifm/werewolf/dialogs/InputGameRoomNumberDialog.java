/*
 * Asks for a game room number in a single text field. show() focuses the field and requests the
 * soft keyboard 300 ms after the dialog appears. OK hands the dialog and the raw text to the
 * listener without closing anything, and cancel calls cancel().
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.R2;

public class InputGameRoomNumberDialog extends Dialog {

    @BindView(R2.id.number_input_view)
    EditText numberInputView;

    private OnJoinButtonClickedListener joinListener;

    public InputGameRoomNumberDialog(@NonNull Context context, OnJoinButtonClickedListener joinListener) {
        super(context, R.style.CommonDialogNoBackground);
        setContentView(R.layout.dialog_werewolf_input_room_number);
        ButterKnife.bind(this);
        this.joinListener = joinListener;
    }

    @Override
    public void show() {
        super.show();
        // The focus and keyboard request is posted 300 ms after the dialog is shown rather than
        // run inline; flag 0 requests the keyboard with no extra options.
        numberInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                numberInputView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(numberInputView, 0);
            }
        }, 300);
    }

    @OnClick({R2.id.dialog_cancel, R2.id.dialog_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.dialog_cancel) {
            cancel();

        } else if (i == R.id.dialog_ok) {
            // The text goes unchecked and may be empty. The dialog stays open, and the listener
            // receives it to dismiss when it chooses.
            if (joinListener != null) {
                joinListener.onJoinButtonClicked(this, numberInputView.getText().toString());
            }
        }
    }

    public interface OnJoinButtonClickedListener {
        void onJoinButtonClicked(Dialog dialog, String number);
    }
}
