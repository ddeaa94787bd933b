/*
 * Opens the voice rank page through RouteLauncher, builds it from the started intent and lays its
 * window out at 1080 by 1920. It checks that the head's background is dark and that the header's
 * back and right text are white. It also checks that the header stays above the tab layout at the
 * head's bottom, both expanded and after the head collapses, when the title must be white too.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The voice rank as the app opens it: its header's white back and "my rank" stand on the head's dark ground, and its title shows white there once the head has scrolled away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceStarRankActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theHeadersWhiteWordsStandOnTheDarkHead() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openVoiceStarRank(app);
        // The activity is built from the intent the launcher started, so it receives the same
        // extras the app passes.
        VoiceStarRankActivity rank = Robolectric.buildActivity(VoiceStarRankActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        layOut(rank);

        View header = rank.findViewById(R.id.star_rank_header);
        AppBarLayout head = rank.findViewById(R.id.app_bar_layout);
        // The cast needs the head's background to be a plain ColorDrawable; any other drawable
        // throws here.
        int ground = ((ColorDrawable) head.getBackground()).getColor();
        // The three channels must sum under 300, an average below 100 of 255, so the head reads as
        // dark; a gray of 100, 100, 100 sums to 300 and fails.
        assertTrue(Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 100);
        assertEquals(Color.WHITE, ((TextView) header.findViewById(R.id.header_left_button)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) header.findViewById(R.id.header_right_text)).getCurrentTextColor());
        // The header ends at or above the tab layout's top, taken as the head's bottom minus the
        // tab height, so the two do not overlap.
        assertTrue(header.getHeight() > 0 && header.getBottom() <= head.getBottom() - rank.findViewById(R.id.tab_layout).getHeight());

        // Collapsing without animation lets the second layout see the final state at once.
        head.setExpanded(false, false);
        layOut(rank);
        assertEquals(Color.WHITE, ((TextView) header.findViewById(R.id.header_title)).getCurrentTextColor());
        assertTrue(header.getBottom() <= head.getBottom() - rank.findViewById(R.id.tab_layout).getHeight());
    }

    /**
     * Idling the main looper first runs posted work, then the decor view is measured and laid out
     * at a fixed 1080 by 1920, so positions and colours are read after both.
     */
    private static void layOut(VoiceStarRankActivity rank) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = rank.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
