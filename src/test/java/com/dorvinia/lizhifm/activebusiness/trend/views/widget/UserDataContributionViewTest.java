/*
 * Lays out UserDataContributionView at exactly 1080 pixels wide with at most 1920 pixels of
 * height. It then checks that the count and the three avatar frames form one short horizontal row.
 * The view is measured and laid out by hand because it is never attached to a window.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.ScreenTestSetup;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDataContributionViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theCountSitsInARowBesideThreeAvatars() {
        Application app = RuntimeEnvironment.getApplication();
        // the contribution rank, as the user data page hands it on
        UserDataContributionView view = new UserDataContributionView(app);
        // setData takes the count 12, three avatar URLs and null as its third argument; the images
        // are never loaded.
        view.setData(12, Arrays.asList("https://example.org/a.png", "https://example.org/b.png",
                "https://example.org/c.png"), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        assertEquals("12", view.tvCount.getText().toString());
        // Under a quarter of 1920, that is 480 pixels, so the row stays compact under an AT_MOST
        // bound.
        assertTrue(view.getHeight() < 1920 / 4);
        View previous = view.tvCount;
        // Starting from the count, each frame must begin at or after the previous one's right
        // edge, which fixes the order count, first, second, third; the overlap check makes each
        // frame's vertical range cross the count's, so all sit on one row.
        for (View frame : new View[] {view.slFirst, view.slSecond, view.slThird}) {
            assertTrue(previous.getRight() <= frame.getLeft());
            assertTrue(frame.getTop() < view.tvCount.getBottom() && view.tvCount.getTop() < frame.getBottom());
            previous = frame;
        }
        for (ImageView avatar : new ImageView[] {view.ivFirst, view.ivSecond, view.ivThird}) {
            // Each avatar image gets a nonzero size from the layout, without depending on any
            // image loading.
            assertTrue(avatar.getWidth() > 0 && avatar.getHeight() > 0);
        }
    }
}
