/*
 * Checks that routing with a long and a station name opens the draft list screen, carrying the
 * name in its "stationName" extra, and that tapping the screen's background view finishes it. No
 * shared rule runs here: AppContext and the station module's router host are set up by hand before
 * routing.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.station.R;
import com.luojilab.gen.router.StationUiRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationDraftListActivityTest {

    @Test
    public void aVoiceRecordedForAStationOpensItsDraftListAndClosingTheListClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Registers the station module's generated router host, so the route below resolves to a
        // class in this module.
        RouterNavigator.getInstance().registerHost(new StationUiRouter().getHost());
        RouteLauncher.openPageByLongString(app, 5L, "Night");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The recorded Intent must target the draft list screen and carry the name as given.
        assertEquals(StationDraftListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Night", intent.getStringExtra("stationName"));

        StationDraftListActivity screen = Robolectric.buildActivity(StationDraftListActivity.class, intent).setup().get();
        // ButterKnife's click debounce is static: a click in an earlier test whose looper went away leaves it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The tap on the background view is what closes the list.
        screen.findViewById(R.id.view_add_to_playlist_bg).performClick();
        // The screen closes on the next layout pass after the list hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // isFinishing() turns true once finish() has been called, even though the activity is not
        // destroyed yet.
        assertTrue(screen.isFinishing());
    }
}
