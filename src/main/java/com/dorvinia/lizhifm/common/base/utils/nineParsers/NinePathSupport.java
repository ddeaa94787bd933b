/*
 * Maps a bubble kind to the parser that turns a bitmap into a NinePatchDrawable. Every kind,
 * COMMENT_BUBBLE included, goes to a new CommentBubbleParser.
 */
package com.dorvinia.lizhifm.common.base.utils.nineParsers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import com.dorvinia.lizhifm.common.base.utils.nineParsers.parser.CommentBubbleParser;

/** Makes nine-patch drawables of plain bubble bitmaps, by the kind of bubble. */
public class NinePathSupport {

    public enum TYPE {
        COMMENT_BUBBLE
    }

    public static NinePatchDrawable createNinePatchDrawable(TYPE type, Context context, Bitmap bitmap) {
        // A null type throws NullPointerException at the switch.
        switch (type) {
            case COMMENT_BUBBLE:
            default:
                return new CommentBubbleParser().parse(context, bitmap);
        }
    }
}
