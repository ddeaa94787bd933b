/*
 * Shows a dialog for entering a four-character room password: an EditText receives the actual
 * typing, and four TextView boxes mirror it one character each. Every text change goes through
 * onPasswordChanged, which redraws the boxes and, when exactly four characters are present, hands
 * the string to the listener. The dialog does not close itself on a complete entry; the caller
 * decides, and can call showPasswordError() to clear the entry and show the dialog again with an
 * error hint. show() and dismiss() raise and hide the soft keyboard around the dialog's visible
 * lifetime.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;

@NBSInstrumented
public class VoicePassWordDialog extends Dialog implements View.OnClickListener {

    @BindView(R2.id.tv_title)
    TextView mTitleNameTV;
    @BindView(R2.id.et_password_input)
    EditText mFakeEdittext;
    @BindViews({R2.id.tv_password_item1, R2.id.tv_password_item2, R2.id.tv_password_item3, R2.id.tv_password_item4})
    TextView[] inputBoxes;
    @BindView(R2.id.tv_input_hint)
    TextView mInputHintTV;
    @BindView(R2.id.v_closs)
    IconFontTextView mClossTV;

    /**
     * Called with this dialog and the entered text each time the input reaches exactly four
     * characters.
     */
    public interface OnRoomPasswordListener {
        public void onInputTextFinished(Dialog dialog, String input);
    }

    private OnRoomPasswordListener listener;
    private Context context;

    /**
     * result becomes the title text; listener may be null, in which case a full entry is still
     * drawn in the boxes but reported to no one.
     */
    public VoicePassWordDialog(Context context, String result, OnRoomPasswordListener listener) {
        super(context, R.style.CommonDialogNoBackground);
        this.context = context;
        setContentView(R.layout.view_password_valide_enter_room);
        // Binding must come before the setText and bindListeners calls below, because both use the
        // bound fields.
        ButterKnife.bind(this);
        mTitleNameTV.setText(result);
        this.listener = listener;
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole handler, so every branch
        // passes through both.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The close id is tested before the TextView check, so the close control always dismisses
        // rather than opening the keyboard.
        if (view.getId() == R.id.v_closs) {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            dismiss();
        } else if (view instanceof TextView) {
            SoftKeyboardUtil.showKeyboard(mFakeEdittext);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void bindListeners() {
        mFakeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPasswordChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        for (int i = 0, len = inputBoxes.length; i < len; i++) {
            inputBoxes[i].setOnClickListener(this);
        }
        mClossTV.setOnClickListener(this);
    }

    /**
     * Order matters: all boxes are first cleared and disabled, then clearing the EditText fires
     * onPasswordChanged with empty input, which re-enables the first box as the next slot.
     */
    public void showPasswordError() {
        mInputHintTV.setText(R.string.str_social_password_error_hint);
        mInputHintTV.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
        for (int i = 0, len = inputBoxes.length; i < len; i++) {
            inputBoxes[i].setText("");
            inputBoxes[i].setEnabled(false);
        }
        mFakeEdittext.setText("");
        show();
    }

    private void onPasswordChanged(CharSequence input) {
        // All four boxes are written here, so input that arrives in one change shows in full.
        if (input.length() == 4) {
            for (int i = 0; i < inputBoxes.length; i++) {
                inputBoxes[i].setText(String.valueOf(input.charAt(i)));
                inputBoxes[i].setEnabled(true);
            }
            if (listener != null) {
                listener.onInputTextFinished(this, input.toString());
            }
        } else {
            // For shorter input, say length 2, boxes 0 and 1 show the characters, box 2 is emptied
            // but enabled as the next slot, and box 3 is emptied and disabled; with empty input
            // only box 0 stays enabled.
            int i = 0;
            for (i = 0; i < input.length(); i++) {
                inputBoxes[i].setText(String.valueOf(input.charAt(i)));
                inputBoxes[i].setEnabled(true);
            }
            inputBoxes[i].setText("");
            inputBoxes[i].setEnabled(true);
            i++;

            for (; i < inputBoxes.length; i++) {
                inputBoxes[i].setText("");
                inputBoxes[i].setEnabled(false);
            }
        }
    }


    @Override
    public void show() {
        super.show();
        // Focusing and the keyboard request are posted to run 500 ms after super.show() returns,
        // instead of running at once inside show().
        mFakeEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFakeEdittext.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mFakeEdittext, 0);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss() below, while the window token is still
        // valid.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFakeEdittext.getWindowToken(), 0);
        super.dismiss();
    }
}
