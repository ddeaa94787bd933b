/*
 * Inflates its web layout and clips everything it draws, children included, to a rounded rectangle
 * the size of the layout. The clip path is rebuilt on every layout pass and applied at the start
 * of draw.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;

/**
 * message 用于网页圆角设置
 */
public class PunchClockWebLayout extends RelativeLayout {
    // 圆角大小
    private float cornerRadius = DensityUtils2.dpToPx(8.0F);
    // 圆角裁剪路径
    private Path clipPath;
    private RectF clipRect;

    public PunchClockWebLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PunchClockWebLayout(Context context) {
        this(context, null);
    }

    public PunchClockWebLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_punch_clock_web, this);
        initClipObjects();
    }

    private void initClipObjects() {
        // Without this, a layout group that draws nothing itself can skip draw() and go straight
        // to its children, bypassing the clip below.
        setWillNotDraw(false);
        clipPath = new Path();
        clipRect = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses the measured size, so a 300 by 200 pixel layout yields a clip from (0,0) to
        // (300,200) with cornerRadius on each corner. reset stops old shapes from piling up in the
        // path across layouts.
        clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of zero or less skips both the filter and the clip, so the layout draws as a
        // plain rectangle.
        if (cornerRadius > 0) {
            // Turns on anti-aliasing and bitmap filtering for this canvas to soften the clipped
            // corners.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
    }
}
