/*
 * Starts PlayerLockScreenActivity from a plain intent, made visible, and measures and lays out its
 * decor view at its own size. It checks the vertical stack of clock, date and cover, then the row
 * of rewind, play and forward buttons. After that it sends a voice change and reads the program
 * name. The at, left, top and bottom helpers use window coordinates, so views with different
 * parents can be compared.
 */
package com.dorvinia.lizhifm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The lock screen as OpenLockScreenReceiver opens it: clock over date over the cover, and the controls in one row, within the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerLockScreenActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void showsClockDateCoverAndARowOfControls() {
        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the window so the decor view has a nonzero size to measure against.
        ActivityController<PlayerLockScreenActivity> controller = Robolectric.buildActivity(PlayerLockScreenActivity.class,
                new Intent(app, PlayerLockScreenActivity.class)).setup().visible();
        PlayerLockScreenActivity lock = controller.get();
        View root = lock.getWindow().getDecorView();
        // Measuring again at exactly the decor's width and height makes every child's position
        // final before reading it.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());

        TextView time = lock.findViewById(R.id.lockscreen_time);
        View date = lock.findViewById(R.id.lockscreen_date_week);
        View cover = lock.findViewById(R.id.lockscreen_radio_cover);
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        // The clock must have height, and each view's bottom must not pass the next one's top:
        // time above date above cover.
        assertTrue(time.getHeight() > 0 && bottom(time) <= top(date) && bottom(date) <= top(cover));
        // The cover is square and not empty.
        assertTrue(cover.getWidth() > 0 && cover.getWidth() == cover.getHeight());
        View rewind = lock.findViewById(R.id.lockscreen_btn_rwd);
        View play = lock.findViewById(R.id.lockscreen_btn_play_or_pause);
        View forward = lock.findViewById(R.id.lockscreen_btn_fwd);
        for (View button : new View[]{rewind, play, forward}) {
            assertTrue(button.getWidth() > 0 && button.hasOnClickListeners() && top(button) >= bottom(cover));
            // Every button's vertical centre equals play's, using integer halves, so the three
            // share one centre line.
            assertEquals(top(play) + play.getHeight() / 2, top(button) + button.getHeight() / 2);
            // Each button ends within the display's pixel height, so no control is pushed off
            // screen.
            assertTrue(bottom(button) <= lock.getResources().getDisplayMetrics().heightPixels);
        }
        // Rewind's right edge is at or before play's left, and play's right at or before forward's
        // left.
        assertTrue(left(rewind) + rewind.getWidth() <= left(play) && left(play) + play.getWidth() <= left(forward));
        // rewind and forward are told apart by their look, not by their place alone
        assertNotEquals(((GradientDrawable) ((ImageView) rewind).getDrawable().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) ((ImageView) forward).getDrawable().getCurrent()).getColor().getDefaultColor());

        // the playing list moves on to a voice: its name shows, over its cover's placeholder
        Voice voice = new Voice();
        voice.name = "Night Lecture";
        voice.imageUrl = "http://127.0.0.1/cover.jpg";
        // The voice change arrives as fireVoiceChange with true, the voice and 0; the cover
        // address points at localhost, so only the name is checked.
        lock.fireVoiceChange(true, voice, 0);
        assertEquals("Night Lecture", ((TextView) lock.findViewById(R.id.lockscreen_program_name)).getText().toString());
        // Runs the activity through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * getLocationInWindow fills x at index 0 and y at index 1 relative to the window, not to the
     * parent.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    private static int left(View view) {
        return at(view)[0];
    }

    private static int top(View view) {
        return at(view)[1];
    }

    /**
     * A view's bottom in window coordinates is its top plus its height.
     */
    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }
}
