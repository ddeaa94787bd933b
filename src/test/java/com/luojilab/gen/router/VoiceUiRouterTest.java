/*
 * Registers the voice router's host with the navigator, opens the draft picker for radio 42
 * through the shared launcher, and inspects the intent Robolectric recorded.
 */
package com.luojilab.gen.router;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.SelectDraftProgramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceUiRouterTest {

    @Test
    public void contributingToARadioOpensTheDraftPickerWithThatRadio() {
        Application app = RuntimeEnvironment.getApplication();
        RouterNavigator.getInstance().registerHost(new VoiceUiRouter().getHost());
        RouteLauncher.openSelectDraftProgram(app, 42L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectDraftProgramActivity.class.getName(), intent.getComponent().getClassName());
        // getLongExtra returns the default 0 when the extra is missing, so this check also proves
        // the radio id travels under the "radio_id" key.
        assertEquals(42L, intent.getLongExtra("radio_id", 0));
    }
}
