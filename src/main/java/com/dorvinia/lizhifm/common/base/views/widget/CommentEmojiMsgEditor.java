/*
 * Adds no behaviour of its own: both constructors pass straight to EmojiMsgEditor, giving comment
 * pages a separate type to place in layouts.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;

/** The comment editor of comment pages: an EmojiMsgEditor. */
public class CommentEmojiMsgEditor extends EmojiMsgEditor {

    public CommentEmojiMsgEditor(Context context) {
        super(context);
    }

    public CommentEmojiMsgEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
