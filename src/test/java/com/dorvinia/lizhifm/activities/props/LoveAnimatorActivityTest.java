/*
 * Starts the love animation screen with intentFor, from a plain activity and with a null second
 * argument. It lets ten seconds of main looper time pass and checks that the screen has finished
 * itself.
 */
package com.dorvinia.lizhifm.activities.props;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoveAnimatorActivityTest {

    @Test
    public void theHeartsStopAndTheLogoFliesAwayClosingThePage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LoveAnimatorActivity love = Robolectric.buildActivity(LoveAnimatorActivity.class,
                LoveAnimatorActivity.intentFor(Robolectric.setupActivity(Activity.class), null)).setup().get();

        // idleFor moves the main looper's clock forward and runs every frame and delayed post due
        // within ten seconds, so the animation runs to its end without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(love.isFinishing());
    }
}
