/*
 * Draws three dots whose radii pulse on a 900 ms cycle, each a third of a cycle apart. onDraw
 * schedules its next frame about 16 ms later while the view is visible and not released. The
 * preferred size is 48 by 24 dp.
 */
package com.dorvinia.lizhifm.common.base.views.widget.lodingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator: three dots that grow and shrink in turn while the view is shown. */
public class AVLoadingIndicatorView extends View {

    private static final long PERIOD = 900;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mReleased;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FE5353"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 24 dp high and twice that wide; resolveSize fits this to the parent's measure
        // spec.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        // A third of the smaller of the cell width and the view height, so the largest dot fits
        // its cell with a margin.
        float maxRadius = Math.min(step, getHeight()) / 3f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Shifts each dot by 300 ms. When now % 900 is 0, the phases are 0, 1/3 and 2/3.
            float phase = ((now + i * PERIOD / 3) % PERIOD) / (float) PERIOD;
            // Scale runs from 0.5 to 1 by |sin(pi*phase)|: phase 0 gives 0.5 and phase 0.5 gives
            // 1.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, maxRadius * scale, mPaint);
        }
        // After release, mReleased stops the loop even if the view is made visible again.
        if (!mReleased && getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }

    /** Stops the dots for good; the owner drops the view afterwards. */
    public void release() {
        mReleased = true;
        setVisibility(GONE);
    }
}
