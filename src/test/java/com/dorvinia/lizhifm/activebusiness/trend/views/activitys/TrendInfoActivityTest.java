package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A trend's page as its card opens it: the comment bar at its foot takes a finger on Send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendInfoActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aFingerOnSendReachesTheCommentBar() {
        Application app = RuntimeEnvironment.getApplication();
        SessionDbHolder.getSessionDb().login(7L);
        ActivityController<TrendInfoActivity> controller = Robolectric.buildActivity(TrendInfoActivity.class,
                TrendInfoActivity.intentFor(app, true, 8L, 3001L, false)).setup().visible();
        TrendInfoActivity info = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(info);

        // nothing typed yet: the bar says so
        ScreenTestSetup.tap(info.findViewById(R.id.emoji_editor_send_btn));

        assertEquals(app.getString(R.string.input_content_empty), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
