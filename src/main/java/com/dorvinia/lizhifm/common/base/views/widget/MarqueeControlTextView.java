/*
 * Keeps the text on one line and switches ellipsize between MARQUEE and END by a canMarquee flag,
 * read from the maq_canmarquee attribute (default false) and changed by setCanMarquee. isFocused
 * reports the flag, so the text can scroll without the view holding real focus.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;

import com.dorvinia.lizhifm.common.R;

/** TextView that scrolls its text (marquee) only while canMarquee is set. */
public class MarqueeControlTextView extends AppCompatTextView {
    private boolean canMarquee;

    public MarqueeControlTextView(Context context) {
        this(context, null);
    }

    public MarqueeControlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeControlTextView);
        canMarquee = array.getBoolean(R.styleable.MarqueeControlTextView_maq_canmarquee, false);
        array.recycle();
        setSingleLine();
        setEllipsize(canMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void setCanMarquee(boolean canMarquee) {
        // Skipping an unchanged value avoids setting ellipsize again.
        if (this.canMarquee == canMarquee) {
            return;
        }
        this.canMarquee = canMarquee;
        setEllipsize(canMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }

    /** A marquee scrolls only while its view reports focus. */
    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return canMarquee;
    }
}
