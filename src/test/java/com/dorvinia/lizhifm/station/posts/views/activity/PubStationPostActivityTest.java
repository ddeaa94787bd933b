/*
 * Checks the screen for writing a station post, opened through the route used for a theme post
 * with a title. One test fills in the title and text, taps the header's right text, and decodes
 * the request that the presenter built. The other checks that the send text turns off when the
 * title is emptied again. Both log in user 7 first, and both build the screen from the Intent that
 * Robolectric recorded.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubStationPostActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aThemePostIsSentWithItsTypedTitleAndText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A session for user 7 exists before the screen is created.
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // StationDetailFragment's call for a station with a topic mode: a theme post with a title
        RouteLauncher.openPageByStringAndLongs(app, "Alpha", 701L, 0L, 0L, 0, 1, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only setup() is called, with no visible(): setText and performClick work without an
        // attached window.
        PubStationPostActivity screen = Robolectric.buildActivity(PubStationPostActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_post_title)).setText("Morning");
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("A post with no limit set in its layout");
        ((Header) screen.findViewById(R.id.header)).getRightTextView().performClick();
        // Runs the work that the click posted, so the presenter has created its submit scene
        // before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // Both field names are read by reflection, "postPresenter" on the screen and
        // "postSubmitScene" on the presenter, so renaming either one breaks this test.
        NetScene sent = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "postPresenter"), "postSubmitScene");
        // buildRequest().write() gives the bytes that would go out; parsing them back checks the
        // fields as sent, not as held in memory.
        LZPodcastBusinessPtlbuf.RequestManageLizhiPost request =
                LZPodcastBusinessPtlbuf.RequestManageLizhiPost.parseFrom(sent.getReqResp().buildRequest().write());
        assertEquals(701L, request.getStationId());
        // The typed title is sent as remark and the body text as intro.
        assertEquals("Morning", request.getRemark());
        assertEquals("A post with no limit set in its layout", request.getIntro());
    }

    @Test
    public void aThemePostWhoseTitleIsDeletedAgainCannotBeSent() {
        Application app = RuntimeEnvironment.getApplication();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        RouteLauncher.openPageByStringAndLongs(app, "Alpha", 701L, 0L, 0L, 0, 1, 1);
        PubStationPostActivity screen = Robolectric.buildActivity(PubStationPostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        EditText title = screen.findViewById(R.id.et_post_title);
        title.setText("Morning");
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("Some text");
        // The title is cleared only after both fields were filled, so the button state must follow
        // later edits and not just the first one.
        title.setText("");

        // The header's right text is the send button; it must be disabled when the title is empty.
        assertFalse(((Header) screen.findViewById(R.id.header)).getRightTextView().isEnabled());
    }
}
