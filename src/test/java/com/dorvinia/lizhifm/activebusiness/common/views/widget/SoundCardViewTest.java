/*
 * Drives a sound card view through its ready, error and permission states. It checks the texts the
 * card shows and the sequence of state codes its listener receives. It also checks that tapping
 * the action in the permission state opens the system's app-details settings screen for this
 * package.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundCardViewTest {

    @Test
    public void cardReportsItsStatesAndSendsAMissingPermissionToTheAppSettings() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        SoundCardView card = new SoundCardView(app);
        // Collects every reported state code as digits with no separator, so a missing, extra or
        // reordered report changes the final string.
        final StringBuilder states = new StringBuilder();
        card.setSoundCardStateListener(new SoundCardView.OnSoundCardStateListener() {
            @Override
            public void onStateChange(int cardState) {
                states.append(cardState);
            }
        });
        TextView message = (TextView) card.findViewById(R.id.sound_card_message);
        TextView action = (TextView) card.findViewById(R.id.sound_card_action);

        card.showReady();
        assertEquals(app.getString(R.string.sound_card_record), action.getText().toString());
        card.showError(2);
        assertEquals(app.getString(R.string.sound_card_error_too_short), message.getText().toString());
        card.showSetPermission();
        action.performClick();
        assertEquals("154", states.toString());

        // Robolectric records started activities instead of launching them, so the intent the
        // click fired can be read back here.
        Intent settings = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }
}
