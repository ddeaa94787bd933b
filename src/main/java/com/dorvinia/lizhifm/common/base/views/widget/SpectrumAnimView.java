/*
 * Draws three vertical bars whose heights bounce between a low and a high level. Each onDraw draws
 * the bars as lines rising from the bottom edge and then moves every level one step, so the pace
 * follows how often the view is redrawn. Attaching registers an AnimEntry with SpectrumAnimManager
 * under getID, and detaching stops it by the same key. Bounds, scale and paint are fixed at the
 * first layout.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.model.anim.AnimEntry;
import com.dorvinia.lizhifm.common.base.models.model.anim.AnimFun;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;

/**
 * @Description 频谱动画
 */
public class SpectrumAnimView extends View implements AnimFun {

    private final int durationMs = 530;
    private Rect bounds = new Rect();
    private int barCount = 3;
    private float maxLevel;
    private final float barScale = 3f;
    private int[] barLevels = null;
    /**
     * 0 makes the bar shrink on the next step and 1 makes it grow; all bars start shrinking.
     */
    private int[] barDirections = new int[]{0, 0, 0};
    private Paint barPaint = null;
    private float scaleFactor;
    private int barColor;

    public SpectrumAnimView(Context context) {
        super(context);
        barColor = getResources().getColor(R.color.color_ffffff);
        initView();
    }

    public SpectrumAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SpectrumAnimView, 0, 0);
        try {
            barColor = a.getColor(R.styleable.SpectrumAnimView_rectColor,
                    getResources().getColor(R.color.color_ffffff));
        } finally {
            a.recycle();
        }
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // A new AnimEntry is registered on every attach, before super runs.
        start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The null check makes this run once, so later layouts keep the first size, scale and
        // stroke width.
        if (barPaint == null) {
            bounds.set(0, 0, getWidth(), getHeight());

            // After the int casts, the levels start at 16, 8 and 3; scaleFactor maps maxLevel to
            // the full height, so a 66.25 px tall view gives 4 px per level.
            maxLevel = 16.5625f;
            int startLevel = 3;
            barLevels = new int[]{(int) maxLevel, (int) (maxLevel / 2), startLevel};
            scaleFactor = (bounds.height()) / maxLevel;
            barPaint = new Paint();
            barPaint.setAntiAlias(true);
            barPaint.setColor(barColor);
            // Stroke width is a third of the width minus 3 px, so a 30 px wide view gets 7 px bars
            // with gaps between them.
            barPaint.setStrokeWidth((bounds.width()) / barCount - 3);
        }
    }

    public void drawBars(Canvas canvas) {
        if (canvas != null) {
            try {
                float[] points = new float[barCount * 4];
                // Each bar is centred in its slot: a width of 30 gives 10 px slots and x positions
                // 5, 15 and 25.
                int width = bounds.width() / barCount;
                int height = bounds.height();
                for (int i = 0; i < barCount; i++) {
                    int x = i * width + width / 2;
                    points[i * 4] = x;
                    points[i * 4 + 1] = height;
                    points[i * 4 + 2] = x;
                    points[i * 4 + 3] = height - scaleFactor * barLevels[i];
                }
                canvas.drawLines(points, 0, points.length, barPaint);
                // Levels advance after drawing, so each frame shows the levels left by the
                // previous step.
                updateLevels(barLevels, barDirections);

            } catch (Exception e) {
                // Any failure, such as a draw before the first layout while barLevels is still
                // null, stops the animation instead of ending the draw with an exception.
                stop();
                e.printStackTrace();
            }

        }
    }

    @Override public void start() {
        AnimEntry entry = new AnimEntry();
        entry.running = true;
        entry.animFun = this;
        SpectrumAnimManager.getInstance().putPendingView(entry, getID());
    }

    @Override public void stop() {
        SpectrumAnimManager.getInstance().stopAnimation(getID());
    }

    /**
     * Views sharing a tag produce the same ID and so pass the same key to the manager; untagged
     * views use their hash code.
     */
    protected String getID() {
        if (getTag() != null) {
            return getTag().toString();
        } else {
            return "" + this.hashCode();
        }
    }

    /**
     * Levels change by 1 per call: a bar turns upward at 2 or below and downward once it reaches
     * maxLevel, which for ints means 17. Example: the bar starting at 3 goes to 2, then rises 3, 4
     * up to 17, then falls again.
     */
    private void updateLevels(final int[] levels, final int[] directions) {
        for (int i = 0; i < levels.length; i++) {
            if (directions[i] == 0) {
                levels[i]--;
            } else {
                levels[i]++;
            }
            if (levels[i] <= 2) {
                directions[i] = 1;
            } else if (levels[i] >= maxLevel) {
                directions[i] = 0;
            }
        }
    }

    /**
     * Answers from the manager's state for this view's ID, not from a field in this view.
     */
    @Override public boolean isRunning() {
        return SpectrumAnimManager.getInstance().isAnimating(getID());
    }
}
