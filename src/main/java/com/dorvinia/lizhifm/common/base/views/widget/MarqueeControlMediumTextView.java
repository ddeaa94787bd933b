/*
 * Text view whose marquee scrolling is switched by a flag rather than by focus, and which passes
 * all set text through span and emoji conversion. The flag comes from the maq_canmarquee attribute
 * or from setCanMarquee, and isFocused reports it. A failure while drawing is logged and the view
 * falls back to end ellipsis.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MarqueeControlMediumTextView extends AppCompatTextView {
    private boolean canMarquee;

    public MarqueeControlMediumTextView(Context context) {
        this(context, null);
    }

    public MarqueeControlMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeControlTextView);

        if (array != null) {
            canMarquee = array.getBoolean(R.styleable.MarqueeControlTextView_maq_canmarquee, false);
            array.recycle();
        }
    }

    public void setCanMarquee(boolean canMarquee) {
        // An unchanged value returns early; turning the flag on selects marquee ellipsizing and
        // turning it off selects end truncation.
        if (this.canMarquee == canMarquee) {
            return;
        }
        this.canMarquee = canMarquee;
        if (this.canMarquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return canMarquee;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes an empty string. Text with emoji is replaced by EmojiHelper's converted
        // form; other text is wrapped in a relative-size span of 1, which leaves its size
        // unchanged.
        text = text != null ? text : "";
        SpannableStringBuilder spannable = new Spanny().append(text, new SpannyRelativeSize(1f));
        text = !TextUtils.isEmpty(text) && EmojiHelper.getInstance().hasEmoji(text.toString()) ? EmojiHelper
                .getInstance().convertEmoji(text) : spannable;


        super.setText(text, type);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            LogUtils.error(e);
            // End ellipsis stops marquee drawing, and postInvalidate schedules another draw with
            // the new setting.
            setEllipsize(TextUtils.TruncateAt.END);
            postInvalidate();
        }
    }
}
