/*
 * Feeds a SpringBackScrollView hand-built touch events and watches both its scroll listener and
 * the child's translation. Dragging from y 100 to y 300, a travel of 200 px, moves the child down
 * 100 px and reports -100, half the finger's travel. On release, advancing the main looper 500 ms
 * leaves translation 0 and a last report of 0, with more than two reports in all.
 */
package com.dorvinia.lizhifm.commonbusiness.widget.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Pulled past the top, the content follows and is reported as a negative y; released, it springs back to 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpringBackScrollViewTest {

    /**
     * The down time and event time are both now, x is fixed at 10 and the meta state is 0, so only
     * the action and y differ between events.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void pullPastTopReportsNegativeYAndSpringsBack() {
        SpringBackScrollView scrollView = new SpringBackScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        scrollView.addView(content);
        final List<Integer> ys = new ArrayList<>();
        scrollView.setOnScrollListener(new SpringBackScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                ys.add(y);
            }
        });

        // onTouchEvent is called directly rather than dispatched, so no parent interception takes
        // part.
        scrollView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        scrollView.onTouchEvent(event(MotionEvent.ACTION_MOVE, 300));
        assertEquals(-100, (int) ys.get(ys.size() - 1));
        assertEquals(100f, content.getTranslationY(), 0.01f);

        scrollView.onTouchEvent(event(MotionEvent.ACTION_UP, 300));
        // idleFor moves the paused main looper's clock forward 500 ms, running everything the
        // release scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, content.getTranslationY(), 0.01f);
        assertEquals(0, (int) ys.get(ys.size() - 1));
        // More than two reports in total, counting the move's -100 and the final 0.
        assertTrue(ys.size() > 2);
    }
}
