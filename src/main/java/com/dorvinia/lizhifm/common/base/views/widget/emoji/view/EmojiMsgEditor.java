/*
 * Joins a byte-limited text box, an emoji panel and a send key into one vertical editor. The panel
 * reads and inserts text at the box's cursor through the SendContentListener set in the
 * constructor. The emoji key toggles the panel unless the EmojiEditorClickListener returns false.
 * The send key passes the box's Editable to the OnSendListener and then, by default, empties the
 * box. Several public methods are aliases of clearText, reset or isEmojiPanelShown.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;

/**
 * A message editor: a text box with an emoji key that opens the emoji panel, and a send key that
 * hands the text to the OnSendListener.
 */
public class EmojiMsgEditor extends LinearLayout {

    private FixBytesEditText mEditText;
    private View mEmojiBtn;
    private EmojiRelativeLayout mEmojiPanel;
    private OnSendListener mOnSendListener;
    private EmojiEditorClickListener mEmojiEditorClickListener;
    /**
     * When this is false the text stays after send, and the caller must clear it, for example with
     * clearText.
     */
    private boolean mClearContentImmediate = true;

    public EmojiMsgEditor(Context context) {
        this(context, null);
    }

    public EmojiMsgEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_emoji_msg_editor, this);
        mEditText = (FixBytesEditText) findViewById(R.id.emoji_editor_content);
        mEmojiBtn = findViewById(R.id.emoji_editor_emoji_btn);
        mEmojiPanel = (EmojiRelativeLayout) findViewById(R.id.emoji_editor_panel);
        if (attrs != null) {
            // Reads maxBytes from the XML with no namespace, defaulting to 420. The one-argument
            // constructor passes null attrs, so there the limit is whatever FixBytesEditText
            // starts with.
            mEditText.setMaxBytes(attrs.getAttributeIntValue(null, "maxBytes", 420));
        }
        mEmojiPanel.setChatContentListner(new EmojiRelativeLayout.SendContentListener() {
            @Override
            public Editable getEditText() {
                return mEditText.getText();
            }

            @Override
            public int getSelectionStart() {
                return mEditText.getSelectionStart();
            }

            @Override
            public void appendEditText(SpannableString ss) {
                // getSelectionStart gives -1 when the box has no cursor. Clamping it to 0 inserts
                // the code at the start instead.
                mEditText.getText().insert(Math.max(0, mEditText.getSelectionStart()), ss);
            }
        });
        mEmojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that returns false stops the toggle. With no listener the panel
                // always toggles.
                if (mEmojiEditorClickListener != null && !mEmojiEditorClickListener.OnEmojiEditorClick()) {
                    return;
                }
                // Flips between shown and hidden, using the same visibility test as
                // isEmojiPanelShown.
                mEmojiPanel.setVisibility(isEmojiPanelShown() ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.emoji_editor_send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSendListener != null) {
                    // onSend runs before any clearing, so the listener sees the full text.
                    mOnSendListener.onSend(mEditText.getText());
                }
                if (mClearContentImmediate) {
                    clearText();
                }
            }
        });
    }

    public FixBytesEditText getEditTextView() {
        return mEditText;
    }

    public Editable getEditText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text, boolean moveCursorToEnd) {
        // Null is shown as empty text.
        mEditText.setText(text == null ? "" : text);
        if (moveCursorToEnd) {
            // Puts the cursor after the last character.
            mEditText.setSelection(mEditText.length());
        }
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setShowLeftWords(boolean show) {
        mEditText.setShowLeftWords(show);
    }

    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    public void setEmojiEditorClickListener(EmojiEditorClickListener listener) {
        mEmojiEditorClickListener = listener;
    }

    public void setOnEditTextChangeListener(TextWatcher watcher) {
        // Each call adds one more watcher; earlier watchers stay registered.
        mEditText.addTextChangedListener(watcher);
    }

    /** Whether the send key empties the editor itself (true by default). */
    public void setClearContentImmediateProperty(boolean clearImmediately) {
        mClearContentImmediate = clearImmediately;
    }

    public void clearText() {
        mEditText.setText("");
    }

    public void clearContent() {
        clearText();
    }

    /** Empties the editor and closes the emoji panel. */
    public void reset() {
        clearText();
        hideEmojiPanel();
    }

    public void resetEditor() {
        reset();
        // Unlike reset, this also clears the hint.
        mEditText.setHint("");
    }

    public boolean isEmojiPanelShown() {
        return mEmojiPanel.getVisibility() == VISIBLE;
    }

    public boolean getEmojiEditorIsShow() {
        return isEmojiPanelShown();
    }

    public boolean isEmojiViewShowing() {
        return isEmojiPanelShown();
    }

    public void hideEmojiPanel() {
        mEmojiPanel.setVisibility(GONE);
    }

    public interface OnSendListener {
        void onSend(CharSequence text);
    }

    public interface EmojiEditorClickListener {
        boolean OnEmojiEditorClick();
    }
}
