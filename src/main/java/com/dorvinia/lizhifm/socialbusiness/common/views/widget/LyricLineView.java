package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichText;

/**
 * One lyric line of LyricView. The line is drawn in the normal colour; while it is the current
 * line, the part already sung (the time offset into the line over the line's length) is drawn
 * again from the left in the change colour.
 */
public class LyricLineView extends AppCompatTextView {
    private int normalColor;
    private int changeColor;
    private RichText line;
    private boolean isCurrent;
    private long timeOffset = -1;

    public LyricLineView(Context context) {
        super(context);
    }

    public LyricLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setChangeColor(int color) {
        changeColor = color;
        invalidate();
    }

    /**
     * @param timeOffset ms since the line started, or a negative value when nothing is sung yet
     */
    public void setLyricLineAndStyles(RichText line, int textSize, boolean isCurrent, long timeOffset) {
        this.line = line;
        this.isCurrent = isCurrent;
        this.timeOffset = timeOffset;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setText(line == null ? "" : line.getText());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isCurrent || line == null || timeOffset < 0 || line.sequenceId <= 0 || getLayout() == null) {
            return;
        }
        float progress = Math.min(1f, timeOffset / (float) line.sequenceId);
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * progress, getHeight());
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getPaint().setColor(changeColor);
        getLayout().draw(canvas);
        getPaint().setColor(normalColor);
        canvas.restore();
    }
}
