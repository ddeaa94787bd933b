/*
 * Adds setEmojiText, which passes text through EmojiHelper.parse so that known codes show as
 * emoji. Plain setText shows the codes unchanged.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;

/** A TextView that shows the emoji of the codes in its text. */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiText(CharSequence text) {
        // parse turns null into empty text.
        setText(EmojiHelper.getInstance().parse(text));
    }
}
