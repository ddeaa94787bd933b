/*
 * Draws a circular gauge: a background disc, a wave-edged fill clipped to the disc whose height
 * follows progress, and a centred title on top. The setters only store a colour, level or title
 * and call invalidate. onDraw recomputes everything from the current size on each pass, so nothing
 * is cached between frames.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rocket's cooling ball (RocketWidget): a round gauge filled from the bottom up to the
 * progress in percent, with a wavy water line, and a title (the percentage) in its centre.
 */
public class WaveLoadingView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;
    private String centerTitle = "";

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.DKGRAY);
        wavePaint.setColor(Color.CYAN);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWaveBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the fill level (0-100, clamped) at once, without animating towards it.
     */
    public void setProgressValueNoAnim(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a non-square view still gets a full circle
        // centred in it.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        float cx = w / 2f, cy = h / 2f;
        canvas.drawCircle(cx, cy, r, bgPaint);
        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clip);
        // The water line runs from the bottom at 0 to the top at 100. In a 100 by 100 view with
        // progress 25, r and cy are 50 and level is 50 + 50 - 100 * 0.25 = 75.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 12f;
        wave.reset();
        wave.moveTo(cx - r, level);
        // The sine's argument spans -2π to 2π across the diameter, giving two full waves whose
        // peaks sit r / 12 from the line. Points are 4 px apart, and the lines after the loop
        // close the shape even when the loop stops short of cx + r.
        for (float x = cx - r; x <= cx + r; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / r * Math.PI * 2));
        }
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        // Subtracting half of descent plus ascent, which is negative overall, centres the text
        // vertically on cy. It is drawn after restore, so the circle clip does not cut it.
        canvas.drawText(centerTitle, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
    }
}
