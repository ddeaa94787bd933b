/*
 * Collects volume samples only while started, clamping each one, and draws the newest samples that
 * fit as right-aligned bars centred on the middle line. Access to the sample list is synchronized
 * and redraws are requested with postInvalidate, so samples can arrive from a thread other than
 * the UI thread. release() stops collection and clears the list.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The wave of a recording: one bar per volume sample (0-1), newest at the right, scrolling left
 * as samples arrive while it runs.
 */
public class EditWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> volumes = new ArrayList<>();
    private boolean running;

    public EditWaveView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FE5353"));
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void release() {
        running = false;
        synchronized (volumes) {
            volumes.clear();
        }
        postInvalidate();
    }

    /** Adds a sample (clamped to 0-1) while running. */
    public void addVolume(float volume) {
        if (!running) {
            return;
        }
        synchronized (volumes) {
            volumes.add(Math.max(0f, Math.min(1f, volume)));
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 2 * density;
        float step = barWidth * 2;
        // Bars are 2 dp wide with a 2 dp gap: at density 2, a view 400 px wide fits 50 bars.
        int capacity = (int) (getWidth() / step);
        float middle = getHeight() / 2f;
        synchronized (volumes) {
            int first = Math.max(0, volumes.size() - capacity);
            for (int i = first; i < volumes.size(); i++) {
                // The newest sample sits one step left of the right edge, and older samples go
                // further left.
                float x = getWidth() - (volumes.size() - i) * step;
                // Each bar reaches at least 1 dp above and below the middle, so silence still
                // shows a thin bar.
                float half = Math.max(density, volumes.get(i) * middle);
                canvas.drawRect(x, middle - half, x + barWidth, middle + half, paint);
            }
        }
    }
}
