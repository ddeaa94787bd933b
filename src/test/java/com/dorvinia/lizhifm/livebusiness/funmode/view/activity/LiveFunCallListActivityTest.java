/*
 * Lays out LiveFunCallListActivity opened for a live id, then compares the height of the pager
 * with the height of the view whose id is toolbar, which the test treats as the sheet's
 * background. It assumes a screen 1920 pixels tall.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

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
public class LiveFunCallListActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theQueuePagesFillTheSheetBehindWhichTheBackgroundLies() {
        Application app = RuntimeEnvironment.getApplication();
        // the room's seat presenter opens the call queue of its live
        LiveFunCallListActivity screen = Robolectric.buildActivity(LiveFunCallListActivity.class,
                LiveFunCallListActivity.intentFor(app, 5550001L)).setup().get();
        // The height checks need a real layout pass; without one both views report zero.
        ScreenTestSetup.layOut(screen);

        View pager = screen.findViewById(R.id.live_view_pager);
        View background = screen.findViewById(R.id.toolbar);
        // The pager must be taller than a third of 1920, that is, more than 640 pixels.
        assertTrue(pager.getHeight() > 1920 / 3);
        // The background must be at least as tall as the pager but shorter than the full 1920, so
        // it lies behind the pages without covering the whole screen.
        assertTrue(background.getHeight() >= pager.getHeight() && background.getHeight() < 1920);
    }
}
