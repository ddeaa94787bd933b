/*
 * Opens a trend's detail page for a logged-in user and checks two taps. Send on an empty comment
 * bar raises the empty-content toast. The header's more button on the user's own trend offers
 * Delete first, and Delete then brings up a second dialog to confirm. Each test drives the
 * activity through setup and visible, idles the main looper so posted work runs, lays the page
 * out, and ends by pausing, stopping and destroying it.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A trend's page as its card opens it: the comment bar at its foot takes a finger on Send; its ⋯ opens the trend's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendInfoActivityTest {

    /**
     * Shared screen setup, applied around each test as a JUnit rule.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aFingerOnSendReachesTheCommentBar() {
        Application app = RuntimeEnvironment.getApplication();
        // User 7 is logged in; the intent for the opened trend carries 8 here and 7 in the next
        // test, where the trend's author is also 7.
        SessionDbHolder.getSessionDb().login(7L);
        ActivityController<TrendInfoActivity> controller = Robolectric.buildActivity(TrendInfoActivity.class,
                TrendInfoActivity.intentFor(app, true, 8L, 3001L, false)).setup().visible();
        TrendInfoActivity info = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(info);

        // nothing typed yet: the bar says so
        ScreenTestSetup.tap(info.findViewById(R.id.emoji_editor_send_btn));

        assertEquals(app.getString(R.string.input_content_empty), ShadowToast.getTextOfLatestToast());
        // Tearing the activity down runs its pause, stop and destroy callbacks before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aFingerOnMoreOffersToDeleteMyTrend() {
        Application app = RuntimeEnvironment.getApplication();
        SessionDbHolder.getSessionDb().login(7L);
        ActivityController<TrendInfoActivity> controller = Robolectric.buildActivity(TrendInfoActivity.class,
                TrendInfoActivity.intentFor(app, true, 7L, 3001L, false)).setup().visible();
        TrendInfoActivity info = controller.get();
        // the trend (op 5126), my own, as the presenter hands it on
        info.showTrendInfo(new Trend(LZModelsPtlbuf.trendInfo.newBuilder().setTrendId(3001).setType(0).setState(1).setContent("my trend")
                .setAuthor(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(7L)).build()));
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(info);

        ScreenTestSetup.tap(info.findViewById(R.id.header_right_button));

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        ListView options = menu.findViewById(R.id.dialog_list);
        assertEquals(app.getString(R.string.trend_info_more_options_delete), options.getItemAtPosition(0));
        // Delete asks to confirm before op 5124
        options.performItemClick(null, 0, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must now be a different one that is showing, so the item click opened
        // a new dialog over or in place of the menu.
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
