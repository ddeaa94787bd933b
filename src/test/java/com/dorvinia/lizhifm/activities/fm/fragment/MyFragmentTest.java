/*
 * Hosts the my tab fragment in a plain fragment activity and checks two things: its play history
 * entry is shown, and clicking it starts the play history list screen.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlayHistoryListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The my tab's play history entry: it shows its title and a tap on it opens the play history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aTapOnThePlayHistoryEntryOpensThePlayHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment under the window's content frame and builds its view
        // before the next line runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        // Idling the main looper runs the work the fragment posted while creating its view, so the
        // entry is in its final state before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        View entry = host.findViewById(R.id.my_play_history_item);
        assertTrue(entry.isShown());
        entry.performClick();
        // Robolectric records started intents instead of launching them, so the next one is the
        // intent from the click.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayHistoryListActivity.class.getName(), opened.getComponent().getClassName());
    }
}
