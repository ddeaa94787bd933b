/*
 * Places an EditText and a Button side by side, both built in code. The getters hand out both
 * views so callers can attach their own listeners, while addTextWatcher and setEditTextHintText
 * forward to the field.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.template.R;

/** A one-line text field with a "done" button beside it. */
public class SimpleTextInputEditor extends LinearLayout {

    private final EditText editText;
    private final Button completeButton;

    public SimpleTextInputEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        completeButton = new Button(context);
        completeButton.setText(R.string.template_input_done);
        // A width of 0 with weight 1 lets the field take all the width that the button leaves
        // free.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The button is only as wide as its label, so a longer label narrows the field.
        addView(completeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditTextView() {
        return editText;
    }

    public Button getCompleteBtnView() {
        return completeButton;
    }

    public void setEditTextHintText(String hint) {
        editText.setHint(hint);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
