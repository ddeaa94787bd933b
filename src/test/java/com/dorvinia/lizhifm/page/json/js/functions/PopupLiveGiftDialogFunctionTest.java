/*
 * Drives the JavaScript bridge function that opens a live room's gift panel. The test builds a
 * bare fragment activity whose content view carries the live studio container id, caches a live
 * with id 5550001, sets the player's user id and binds a gift presenter to that container and
 * live. It then invokes the function with the same live id, given as a string, idles the main
 * looper and checks that the latest popup window is showing.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page in a live room calls popupLiveGiftDialog with the room's live id: the room's gift
 * presenter opens the gift panel, for the live's anchor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupLiveGiftDialogFunctionTest {
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void thePagesCallOpensTheRoomsGiftPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(room);
        // This is the same container id handed to the presenter below, so the presenter's
        // container really sits in the activity's views.
        content.setId(R.id.fragment_live_studio_container);
        room.setContentView(content);
        LiveCache.getInstance().save(LZModelsPtlbuf.live.newBuilder().setId(5550001L).setState(1).build());
        LivePlayerHelper.getInstance().setUserId(2002L);
        LiveGiftShowPresenter gifts = new LiveGiftShowPresenter(room, content, R.id.fragment_live_studio_container);
        gifts.setLiveId(5550001L);

        // The first two arguments are null, so the function has nothing to work from but the JSON;
        // liveId goes in as the string "5550001", while the cache and the presenter hold it as the
        // long 5550001L.
        new PopupLiveGiftDialogFunction().invoke(null, null, new JSONObject().put("liveId", "5550001").put("tabPosition", 0));
        // Runs any work posted to the main thread, so a panel shown from a post is up before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
        // The presenter is released once the assertion has passed.
        gifts.release();
    }
}
