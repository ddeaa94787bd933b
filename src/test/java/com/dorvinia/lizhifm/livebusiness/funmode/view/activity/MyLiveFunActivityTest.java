/*
 * The test opens MyLiveFunActivity with a LiveFunTeamWar in state 1 and 125 remaining, switches
 * the pager to its second page, and reads the settings views there. Finally it clicks the
 * background mask and checks that the activity is finishing. The main looper is idled after setup
 * and after the page switch, so posted work runs before views are looked up.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's fun console opens on its three tabs; with a team war running, the settings tab shows
 * the team war with its time left; the mask around the panel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLiveFunActivityTest {

    @Test
    public void runningTeamWarShowsInTheSettingsTabAndTheMaskCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        LiveFunTeamWar teamWar = new LiveFunTeamWar();
        // State 1 is the team war the test treats as running; the remaining time is in seconds, as
        // the assertion below shows.
        teamWar.state = 1;
        teamWar.remainingTime = 125;

        MyLiveFunActivity activity = Robolectric.buildActivity(MyLiveFunActivity.class,
                MyLiveFunActivity.intentFor(app, 42L, teamWar)).setup().get();
        // Idling runs the work posted during setup before the pager's adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 1 is the settings tab. Idling afterwards lets that page's views appear before
        // findViewById.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        View teamWarSetting = activity.findViewById(R.id.live_fun_team_war_setting);
        assertEquals(View.VISIBLE, teamWarSetting.getVisibility());
        // While the team war shows, the like-moment setting on the same tab stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.live_fun_like_moment_setting).getVisibility());
        // The 125 seconds split into 125 / 60 = 2 minutes and 125 % 60 = 5 seconds. They are
        // passed as longs to match the format string's arguments.
        assertEquals(app.getString(R.string.my_live_fun_team_war_remaining, 2L, 5L),
                ((TextView) teamWarSetting.findViewById(R.id.my_live_fun_team_war_state)).getText().toString());

        activity.findViewById(R.id.background_mask_view).performClick();
        // isFinishing is checked right after the click, so the mask's click must call finish
        // directly rather than by posting it.
        assertTrue(activity.isFinishing());
    }
}
