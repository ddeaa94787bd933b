package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
        PrivateRadioActivity radio = open();

        assertFalse(radio.isFinishing());
        for (int id : new int[]{R.id.fl_close, R.id.fl_next_voice, R.id.ll_like_voice}) {
            View button = radio.findViewById(id);
            assertTrue(button.isShown() && button.getHeight() > 0 && button.hasOnClickListeners());
        }
        for (int id : new int[]{R.id.tv_voice_name_backup, R.id.tv_user_name_backup, R.id.iv_user_cover_backup}) {
            assertEquals(View.INVISIBLE, radio.findViewById(id).getVisibility());
        }
        // the spinner (bound as mPbLoading) stands in for next only while the next voice loads
        View spinner = radio.findViewById(R.id.pb_playlist_is_loading);
        assertFalse(spinner.isShown());
        radio.hideNextVoiceButton();
        assertTrue(spinner.isShown() && !radio.isNextVoiceButtonShowing());
    }

    /** The cover at its size over the voice's name, the podcaster's name beside the avatar, the controls in a row, in white on the dark ground. */
    @Test
    public void laysOutItsCoverVoiceInfoAndControls() throws Exception {
        PrivateRadioActivity radio = open();
        View cover = radio.findViewById(R.id.iv_voice_cover);
        View avatar = radio.findViewById(R.id.iv_user_cover);
        TextView userName = radio.findViewById(R.id.tv_user_name);
        View like = radio.findViewById(R.id.ll_like_voice);
        View next = radio.findViewById(R.id.fl_next_voice);

        assertTrue(cover.getWidth() >= 250 * radio.getResources().getDisplayMetrics().density && cover.getWidth() == cover.getHeight());
        assertTrue(position(cover)[1] + cover.getHeight() <= position(radio.findViewById(R.id.tv_voice_name))[1]);
        assertTrue(position(userName)[0] >= position(avatar)[0] + avatar.getWidth());
        assertEquals(position(like)[1] + like.getHeight() / 2, position(next)[1] + next.getHeight() / 2, 2);
        assertTrue(position(next)[0] > position(like)[0]);
        assertEquals(Color.WHITE, userName.getCurrentTextColor());
        assertEquals(0xFF423C35, ((ColorDrawable) radio.findViewById(R.id.iv_blur_bg).getBackground()).getColor());
    }

    /** With no scene from the server yet, tapping the podcaster's name leaves the screen up. */
    @Test
    public void tappingTheNameBeforeAnySceneKeepsTheScreen() throws Exception {
        PrivateRadioActivity radio = open();
        assertEquals("", radio.getCurrentSceneName());

        radio.findViewById(R.id.tv_user_name).performClick();
        assertFalse(radio.isFinishing());
    }

    private static int[] position(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    private static PrivateRadioActivity open() throws Exception {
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
        return radio;
    }
}
