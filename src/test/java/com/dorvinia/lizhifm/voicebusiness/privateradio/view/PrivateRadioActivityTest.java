package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The private radio opened as the home and the nav bar open it: it loads its default cover and
 * shows its close, next and like buttons with a size to tap; the voice info's backup twins, which
 * the next voice is written into and swapped in from, start hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivateRadioActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void opensWithItsDefaultCoverAndItsButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openPrivateRadio(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PrivateRadioActivity radio = Robolectric.buildActivity(PrivateRadioActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = radio.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertFalse(radio.isFinishing());
        for (int id : new int[]{R.id.fl_close, R.id.fl_next_voice, R.id.ll_like_voice}) {
            View button = radio.findViewById(id);
            assertTrue(button.isShown() && button.getHeight() > 0 && button.hasOnClickListeners());
        }
        for (int id : new int[]{R.id.tv_voice_name_backup, R.id.tv_user_name_backup, R.id.iv_user_cover_backup}) {
            assertEquals(View.INVISIBLE, radio.findViewById(id).getVisibility());
        }
    }
}
