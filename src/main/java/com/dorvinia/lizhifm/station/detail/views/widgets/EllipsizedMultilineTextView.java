/*
 * A TextView that keeps the caller's full text and, once it has a width and a line limit above
 * one, displays a copy cut short with a trailing ellipsis. setText does the shortening.
 * onSizeChanged re-runs it from the saved full text whenever the width changes, and setMaxLines
 * keeps the local limit in step with the view's own.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizedMultilineTextView extends TextView {
    private int maxLines;
    private CharSequence fullText;

    public EllipsizedMultilineTextView(Context context) {
        this(context, null);
    }

    public EllipsizedMultilineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizedMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads android:maxLines from XML with a default of 1, which leaves the shortening off.
        // While the superclass constructor runs this field is still 0, so any setText from there
        // passes the text through unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.maxLines }, defStyleAttr, 0);
        maxLines = a.getInteger(0, 1);
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        if (text != null && text.length() > 0 && maxLines != Integer.MAX_VALUE  && maxLines > 1 && getWidth() != 0) {
            StaticLayout staticLayout = new StaticLayout(text, getPaint(), getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, (float) 0.0d, false);
            float maxWidth = 0;
            // The width budget is the sum of the first min(maxLines, lineCount) line widths. For
            // example, maxLines 3 with lines of 300, 280 and 120 px gives 700 px, and ellipsize
            // then cuts the text as one run to fit 700 px.
            for (int i = 0; i < Math.min(maxLines, staticLayout.getLineCount()); i++) {
                maxWidth += staticLayout.getLineWidth(i);
            }
            text = TextUtils.ellipsize(text, getPaint(), maxWidth, TextUtils.TruncateAt.END);
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero or unchanged widths are skipped; the first real width triggers the shortening that
        // setText could not do before layout.
        if (w > 0 && oldw != w)
            setText(fullText);
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
    }
}
