/*
 * Draws the text twice per frame: first as a stroked outline in a fixed colour, then filled in the
 * view's own text colour on top, so the outline shows only around the glyphs.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView whose text has a dark outline, to stay readable over pictures. */
public class StrokeTextView extends AppCompatTextView {

    private final float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two density-independent pixels; at density 3 this is 6 px, and since a stroke is centred
        // on the glyph edge, half of it lies outside.
        mStrokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // Saved before the outline pass overwrites the colour, and put back for the fill pass.
        int color = getCurrentTextColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);
        setTextColor(Color.parseColor("#99000000"));
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        setTextColor(color);
        super.onDraw(canvas);
    }
}
