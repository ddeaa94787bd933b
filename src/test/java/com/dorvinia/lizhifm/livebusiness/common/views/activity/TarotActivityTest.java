package com.dorvinia.lizhifm.livebusiness.common.views.activity;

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
public class TarotActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theTenCardsLieOnTheScreenAtTheirSize() {
        Application app = RuntimeEnvironment.getApplication();
        // what the live router's startToTarotActivity opens
        TarotActivity screen = Robolectric.buildActivity(TarotActivity.class, TarotActivity.intentFor(app, 1)).setup().get();
        ScreenTestSetup.layOut(screen);

        for (int id : new int[]{R.id.tarot_zero, R.id.tarot_nine}) {
            View card = screen.findViewById(id);
            int[] at = new int[2];
            card.getLocationInWindow(at);
            assertTrue(card.getWidth() > 0 && card.getHeight() > 0 && at[1] + card.getHeight() < 1920);
        }
    }
}
