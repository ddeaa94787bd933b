/*
 * Opens the group chat screen for group 9301 as user 7 under Robolectric. It checks that the
 * header's right-hand button is shown and reads the group-info string, and that clicking it starts
 * the group-info screen for a result. The session login and the IM connect come before
 * buildActivity, so both are in place when setup() creates the activity.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QunChatActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theHeadersInfoButtonShowsItsWordAndOpensTheQunInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // Logs user 7 into the session database; the IM connect on the next line uses the same id
        // as a string.
        SessionDbHolder.getSessionDb().login(7L);
        RongIMClient.connect("7", null);
        // visible() attaches and shows the window, which isShown() below needs; setup() alone
        // creates, starts and resumes the activity.
        QunChatActivity activity = Robolectric.buildActivity(QunChatActivity.class, QunChatActivity.intentFor(app, 9301L)).setup().visible().get();

        View info = activity.findViewById(R.id.header_right_button);
        assertTrue(info.isShown());
        // The text is read by casting header_right_button_img to TextView, so that id must resolve
        // to a TextView or the cast throws.
        assertEquals(activity.getString(R.string.qun_chat_info), ((TextView) activity.findViewById(R.id.header_right_button_img)).getText().toString());
        info.performClick();
        // getNextStartedActivityForResult returns null when nothing was recorded, in which case
        // this line throws instead of failing the assertion.
        assertEquals(QunInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
