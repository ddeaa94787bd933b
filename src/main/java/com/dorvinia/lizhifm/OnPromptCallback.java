package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Shows the prompt that the server sent with a reply's code.
 */
public interface OnPromptCallback {
    void onPrompt(int rcode, LZModelsPtlbuf.Prompt prompt, Context context);
}
