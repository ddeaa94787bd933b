/*
 * Builds the call screen from its launch intent under Robolectric, runs a layout pass, and then
 * checks the button text and sizes and that the anchor image sits wholly above the hang-up button.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.livebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTalkActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theCallShowsTheAnchorAboveARowOfWordedButtons() {
        Application app = RuntimeEnvironment.getApplication();
        // the room's call button opens the call with the anchor and the live
        LiveTalkActivity screen = Robolectric.buildActivity(LiveTalkActivity.class,
                LiveTalkActivity.intentFor(app, 2002L, "5550001")).setup().get();
        // Views report zero width and height until they are measured and laid out, so every size
        // and position check below depends on this call.
        ScreenTestSetup.layOut(screen);

        TextView hangUp = screen.findViewById(R.id.hangup_button_layout);
        TextView packUp = screen.findViewById(R.id.packup_button_layout);
        View anchor = screen.findViewById(R.id.jockey_image);
        assertEquals(app.getString(R.string.live_talk_hangup), hangUp.getText().toString());
        // 1920 / 4 is 480 pixels, so the hang-up button must be taller than zero and shorter than
        // 480.
        assertTrue(hangUp.getHeight() > 0 && hangUp.getHeight() < 1920 / 4);
        assertTrue(packUp.getWidth() > 0);
        // getLocationInWindow fills index 0 with x and index 1 with the view's top y.
        int[] anchorAt = new int[2];
        int[] hangUpAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        hangUp.getLocationInWindow(hangUpAt);
        // The anchor's bottom edge (top plus height) must be strictly above the hang-up button's
        // top, so touching or overlapping fails.
        assertTrue(anchor.getHeight() > 0 && anchorAt[1] + anchor.getHeight() < hangUpAt[1]);
    }
}
