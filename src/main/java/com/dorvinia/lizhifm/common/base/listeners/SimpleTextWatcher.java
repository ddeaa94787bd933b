/*
 * All three bodies are empty, so a callback a subclass does not override does nothing. Being a
 * class, it uses up the subclass's single superclass.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 的空实现，子类只覆写关心的回调
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
