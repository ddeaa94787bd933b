/*
 * Drives a real ElasticDragDismissFrameLayout through two complete touch gestures and counts how
 * often its dismiss listener fires. The layout is measured and laid out first, since the test's
 * expectation is tied to the view's 400 px height.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.activity.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player closes when its page is dragged down past a quarter of its height; a shorter drag
 * springs back without closing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElasticDragDismissFrameLayoutTest {

    /**
     * Sends one gesture of down, move and up at x 50; all three events share one down time, and
     * the whole distance arrives in the single move event.
     */
    private static void drag(ElasticDragDismissFrameLayout layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void onlyALongEnoughDownDragDismisses() {
        ElasticDragDismissFrameLayout layout = new ElasticDragDismissFrameLayout(RuntimeEnvironment.getApplication());
        // Fixes the view at 100 by 400 px; without a layout its height would be 0.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 400);
        // A one-element array lets the lambda increment a count that stays effectively final, and
        // it keeps counting across both drags.
        final int[] dismissed = {0};
        layout.addListener(() -> dismissed[0]++);

        // A drag of 140 px of the 400 px height must not dismiss; the later 290 px drag must
        // dismiss exactly once.
        drag(layout, 10, 150);
        assertEquals(0, dismissed[0]);

        drag(layout, 10, 300);
        assertEquals(1, dismissed[0]);
    }
}
