/*
 * Trims an EditText's text after each edit so it never exceeds maxLength characters.
 * afterTextChanged deletes the surplus tail, moves the cursor to the end and shows a short toast
 * that names the limit; the other two callbacks do nothing.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvinia.lizhifm.template.R;

/** Keeps an EditText at most maxLength characters long, telling the user when text is cut. */
public class MaxLengthTextWatcher implements TextWatcher {

    private final Context context;
    private final EditText editText;
    private final int maxLength;

    public MaxLengthTextWatcher(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Changing the Editable inside afterTextChanged runs the watchers again, and that
            // second pass sees length equal to maxLength and stops. For example, with maxLength 10
            // a paste that reaches 13 characters loses characters 10 to 12.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            Toast.makeText(context, context.getString(R.string.template_input_too_long, maxLength), Toast.LENGTH_SHORT).show();
        }
    }
}
