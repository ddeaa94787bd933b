/*
 * Draws a single line of text through a StaticLayout and cuts it with "..." when it would wrap at
 * the given width. setText or setEmojiText builds the layout, onMeasure sizes the view to exactly
 * that layout, and onDraw paints it at the view's origin. setLayout lets a caller supply a
 * prebuilt layout instead.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class StaticSingleTextView extends View {

    private CharSequence text;
    private String ellipsis = "...";
    private CharSequence ellipsizedText;
    private float ellipsisWidth;
    private TextPaint textPaint;
    private Layout layout = null;
    private int textColor;
    private float textSize;
    private int layoutWidth;
    private int layoutHeight;

    public StaticSingleTextView(Context context) {
        this(context, null);
    }

    public StaticSingleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticSingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Compares against the size recorded by the previous setLayout call and requests a layout pass
     * only when it differs; text and ellipsizedText stay as they were.
     */
    public void setLayout(Layout l) {
        layout = l;
        if (layout.getWidth() != layoutWidth || layout.getHeight() != layoutHeight) {
            layoutWidth = layout.getWidth();
            layoutHeight = layout.getHeight();
            requestLayout();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        textColor = getResources().getColor(R.color.color_66625b);
        textSize = getResources().getDimension(R.dimen.general_font_size_12);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StaticSingleTextView);
        if (typedArray != null) {
            // Index 1 overrides the colour and index 0 overrides the size; the resource values set
            // above act as the defaults.
            textColor = typedArray.getColor(1, textColor);
            textSize = typedArray.getDimension(0, textSize);
            typedArray.recycle();
        }
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        ellipsisWidth = textPaint.measureText(ellipsis);
    }

    public void setEmojiText(String text, int width) {
        // Blank or null text clears the view to an empty layout at the given width and never
        // reaches EmojiHelper.
        if (StringUtils2.isBlankOrNull(text)) {
            setText("", width);
            return;
        }
        setText(EmojiHelper.getInstance().replaceEmoji((CharSequence) text), width);
    }

    public void setText(CharSequence text, int width) {
        this.text = text;
        // The width given here becomes the layout width and, through onMeasure, the view's
        // measured width.
        layout = new StaticLayout(this.text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        if (layout.getLineCount() > 1) {
            // Drops characters from the end of the first line, starting with the last, until the
            // text plus the ellipsis fits on one line; if the first line ends at 12, at most
            // characters 0 to 10 are kept. Spans such as emoji survive the copy.
            int end = layout.getLineEnd(0) - 1;
            // The post-decrement test stops the loop once end has reached 0, so the last attempt
            // is the ellipsis alone, and it is kept even if it still wraps. The layout left behind
            // is always the last one built.
            do {
                ellipsizedText = this.text.subSequence(0, end);
                ellipsizedText = new SpannableStringBuilder().append(ellipsizedText).append(ellipsis);
                layout = new StaticLayout(ellipsizedText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            } while (layout.getLineCount() > 1 && end-- > 0);
        } else {
            // Text that already fits is kept unchanged, spans included.
            ellipsizedText = this.text;
        }

        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Before any setText or setLayout call there is nothing to draw.
        if (layout != null) {
            // Drawn at 0,0 with no offset for padding.
            layout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null) {
            // The measure specs are ignored once a layout exists, so parent constraints cannot
            // shrink or stretch the view; before that, View's default measuring applies.
            setMeasuredDimension(layout.getWidth(), layout.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
