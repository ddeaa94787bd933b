/*
 * Binds UserDataMedalView to medals parsed from two protobuf badge images, then lays it out at
 * exactly 1080 pixels wide with at most 1920 high. It checks that the medal count text sits left
 * of the medal container on the same row. It also checks that the container holds one child per
 * medal.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.model.WearMedal;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDataMedalViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theMedalCountSitsInARowBesideTheMedals() {
        Application app = RuntimeEnvironment.getApplication();
        // the medal answer (op 5758), as the user data page hands it on
        UserDataMedalView view = new UserDataMedalView(app);
        // WearMedal.parse turns the two badgeImage messages, each with aspect 1, into medals; the
        // 2 that follows is what tvMedalCount shows.
        view.setData(WearMedal.parse(Arrays.asList(
                LZModelsPtlbuf.badgeImage.newBuilder().setBadgeUrl("https://example.org/m1.png").setBadgeAspect(1f).build(),
                LZModelsPtlbuf.badgeImage.newBuilder().setBadgeUrl("https://example.org/m2.png").setBadgeAspect(1f).build())),
                2, 2002L);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        View count = view.tvMedalCount;
        View medals = view.flMedalLayout;
        assertEquals("2", view.tvMedalCount.getText().toString());
        // The view must stay under 480 pixels, a quarter of the 1920 bound.
        assertTrue(view.getHeight() < 1920 / 4);
        // A left edge above 0 means the count does not start flush at the view's left edge.
        assertTrue(count.getLeft() > 0);
        assertTrue(count.getRight() <= medals.getLeft());
        assertTrue(count.getTop() < medals.getBottom() && medals.getTop() < count.getBottom());
        // Two parsed medals give exactly two children in the container.
        assertEquals(2, view.flMedalLayout.getChildCount());
    }
}
