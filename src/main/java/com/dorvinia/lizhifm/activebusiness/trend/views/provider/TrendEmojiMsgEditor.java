package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;

/**
 * The comment bar of the trend lists and the trend message list: an EmojiMsgEditor whose emoji
 * panel takes the keyboard's height, whose send key is enabled only with content, and which leaves
 * room for the floating player icon when the page shows one.
 */
public class TrendEmojiMsgEditor extends EmojiMsgEditor {

    public TrendEmojiMsgEditor(Context context) {
        super(context);
    }

    public TrendEmojiMsgEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The emoji panel opens as tall as the keyboard it replaces. */
    public void setEmojiLayoutHeight(int height) {
        View panel = findViewById(R.id.emoji_editor_panel);
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        params.height = height;
        panel.setLayoutParams(params);
    }

    /** Whether the soft keyboard is open on the text box. */
    public boolean isInputPanelShowing() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && getEditTextView().hasFocus() && imm.isActive(getEditTextView());
    }

    /** With the floating player icon on the page, the bar keeps clear of it on the right. */
    public void setHasPlayerView(boolean hasPlayerView) {
        setPadding(getPaddingLeft(), getPaddingTop(), hasPlayerView ? ScreenUtils.dpToPx(getContext(), 56.0f) : 0, getPaddingBottom());
    }

    public void setSendEnabled(boolean enabled) {
        findViewById(R.id.emoji_editor_send_btn).setEnabled(enabled);
    }

    /** textClickListener runs on a tap on the text box, sendListener on the send key. */
    public void setListeners(View.OnClickListener textClickListener, OnSendListener sendListener) {
        getEditTextView().setOnClickListener(textClickListener);
        setOnSendListener(sendListener);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getEditTextView().getWindowToken(), 0);
        }
    }
}
