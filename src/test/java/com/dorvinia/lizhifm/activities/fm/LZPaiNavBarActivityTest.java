/*
 * Drives the app's main nav bar screen under Robolectric. The first test stubs the two services
 * the screen binds at start-up. It then taps a local notice through its dispatch screen while no
 * main screen exists, builds the main screen, and checks that the screen starts the notice's user
 * page and registers the push dialog manager on the default EventBus. The second test logs a
 * session user in and shows the screen at 360 by 640 dp. It then taps each tab from last to first,
 * checking that the tab is selected, that the fragment tagged with its index is visible, and that
 * no activity is started.
 */
package com.dorvinia.lizhifm.activities.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.common.push.PushDialogManager;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.sdk.localpush.LzLocalNotifyDispatchActivity;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen's start-up calls, run in the started app: a local notice tapped while no nav bar
 * screen was up runs its action once the main screen is in front, and the ask-to-enable-push flow
 * listens for its events; a finger on each tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LZPaiNavBarActivityTest {

    @Test
    public void theMainScreenRunsTheParkedNoticeActionAndStartsTheAskToEnablePushFlow() {
        Application app = RuntimeEnvironment.getApplication();
        // Declaring the player service unbindable makes a bind to it return false, so start-up
        // goes on without it. The second test repeats this.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        // The network service is created for real, and its binder is handed back for any bind to
        // its component, so the main screen's bind gets a live connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));
        // The action extra is URI-encoded JSON that the dispatch screen reads. The asserts below
        // expect type 3 with userId 7070 to end on that user's home page.
        Intent tap = new Intent(app, LzLocalNotifyDispatchActivity.class)
                .putExtra("action", Uri.encode("{\"type\":3,\"extraData\":{\"userId\":\"7070\"}}"));
        Activity dispatch = Robolectric.buildActivity(LzLocalNotifyDispatchActivity.class, tap).setup().get();
        // With no nav bar screen up, the dispatch screen sends the tap on to the entry point
        // instead of running the action.
        assertEquals(EntryPointActivity.class.getName(), shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());

        LZPaiNavBarActivity main = Robolectric.buildActivity(LZPaiNavBarActivity.class).setup().get();

        // The parked action runs while the main screen is set up, so the first activity it starts
        // is the user page, with the id carried over as a long.
        Intent action = shadowOf(main).getNextStartedActivity();
        assertNotNull(action);
        assertEquals(UserHomePageActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(7070L, action.getLongExtra("home_page_user_id", 0));
        // The ask-to-enable-push flow counts as started once its manager listens on the default
        // bus.
        assertTrue(EventBus.getDefault().isRegistered(PushDialogManager.getInstance()));
    }

    /**
     * On a 360dp phone a finger at the centre of each tab opens that tab: nothing stands over the bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFingerOnEachTabOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        // Logs session user 6001 in before the screen is built and made visible, so the taps below
        // land on an attached, laid-out window.
        SessionDbHolder.getSessionDb().login(6001L);
        LZPaiNavBarActivity main = Robolectric.buildActivity(LZPaiNavBarActivity.class).setup().visible().get();
        // Tab view ids listed in the order of their fragment tags: index i pairs with tag
        // nav_tab_i.
        int[] tabs = {R.id.tab_btn_party, R.id.tab_btn_friends, R.id.tab_btn_my};
        // Walking 2, 1, 0 means the last two taps each move the selection off the tab just opened.
        // For example, i = 1 taps the friends tab and expects fragment nav_tab_1 to show.
        for (int i : new int[]{2, 1, 0}) {
            ScreenTestSetup.tap(main.findViewById(tabs[i]));
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("nav_tab_" + i).isVisible());
        }
        // No tab tap starts an activity, because the tabs swap fragments in place.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
