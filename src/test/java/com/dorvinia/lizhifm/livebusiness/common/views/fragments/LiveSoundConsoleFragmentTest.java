/*
 * The test mounts LiveSoundConsoleFragment in a bare FragmentActivity, attaches a recording
 * listener, and then drives the console through selectEffect, a switch click, removal, a second
 * instance and reset. The Listener fake records every effect type and switch value in call order
 * and reports the same strength, 0.27, for any type. Because of that, the assertions read the
 * lists by index: the chosen effect is at types index 0 and the reset is at index 1.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's sound console hands the chosen effect to its listener, shows the strength bar only
 * for adjustable effects at the strength the listener keeps, remembers the choice for the next
 * console, and reset goes back to the plain voice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSoundConsoleFragmentTest {

    private static class Listener implements LiveSoundConsoleFragment.RecordSoundConsoleListener {
        /**
         * These are the effect types passed to onClickSoundTypeItem, in call order.
         */
        final List<String> types = new ArrayList<>();
        /**
         * These are the switch states passed to onSwitchChanged, in call order.
         */
        final List<Boolean> switches = new ArrayList<>();

        @Override
        public boolean getInitMonitorState() {
            // The monitor starts off, so the first click on the switch layout is expected to
            // report true.
            return false;
        }

        @Override
        public void onSwitchChanged(boolean isChecked) {
            switches.add(isChecked);
        }

        @Override
        public void onClickSoundTypeItem(String type) {
            types.add(type);
        }

        @Override
        public float getSoundEffectSeekXBySoundType(String type) {
            // This fixed strength shows on the bar as progress 27, which means the bar's progress
            // is the listener's value times 100.
            return 0.27f;
        }

        /**
         * Strength changes from the bar are not checked, so both callbacks do nothing.
         */
        @Override
        public void onSeekBarStrengthChanged(String type, float progress) {
        }

        @Override
        public void onSeekBarStrengthChangedFinish(String type, float progress) {
        }
    }

    private static LiveSoundConsoleFragment show(FragmentActivity activity, int containerId) {
        LiveSoundConsoleFragment fragment = new LiveSoundConsoleFragment();
        // commitNow runs the transaction before returning, so getView is already non-null when the
        // test reads views from it.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
        return fragment;
    }

    @Test
    public void chosenEffectGoesToTheListenerAndIsKeptUntilReset() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveSoundConsoleFragment fragment = show(activity, android.R.id.content);
        Listener listener = new Listener();
        fragment.setRecordSoundConsoleListener(listener);
        View strength = fragment.getView().findViewById(R.id.live_sound_console_strength);
        // No effect has been chosen yet, so the strength row starts hidden.
        assertEquals(View.GONE, strength.getVisibility());

        // Index 7 is expected to report the type RECORD_SOUND_CONSOLE_SHUIREN and to show the
        // strength row, because that effect is adjustable.
        fragment.selectEffect(7);
        assertEquals("RECORD_SOUND_CONSOLE_SHUIREN", listener.types.get(0));
        assertEquals(View.VISIBLE, strength.getVisibility());
        assertEquals(27f, ((LZSeekBar) fragment.getView().findViewById(R.id.live_sound_console_strength_bar)).getProgress(), 0.01f);

        fragment.getView().findViewById(R.id.live_sound_console_switch_layout).performClick();
        assertEquals(Boolean.TRUE, listener.switches.get(0));

        // The first fragment is removed before a new instance is added to the same container. The
        // new console has only just been given the listener, so any chosen effect it shows must
        // come from state that outlives the fragment instance.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        LiveSoundConsoleFragment next = show(activity, android.R.id.content);
        next.setRecordSoundConsoleListener(listener);
        assertEquals(View.VISIBLE, next.getView().findViewById(R.id.live_sound_console_strength).getVisibility());
        // reset sends RECORD_SOUND_CONSOLE_DEFAULT as the second recorded type and hides the
        // strength row again.
        next.reset();
        assertEquals("RECORD_SOUND_CONSOLE_DEFAULT", listener.types.get(1));
        assertEquals(View.GONE, next.getView().findViewById(R.id.live_sound_console_strength).getVisibility());
    }
}
