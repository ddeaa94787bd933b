/*
 * Builds the create-playlist activity from its own intentFor with a null second argument, lays it
 * out, and checks the name field's hint, width and height.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new playlist's form shows where to type its name: the name field spans the form with its hint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreatePlaylistActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void nameFieldShowsItsHintAcrossTheForm() {
        Application app = RuntimeEnvironment.getApplication();
        CreatePlaylistActivity form = Robolectric.buildActivity(CreatePlaylistActivity.class,
                CreatePlaylistActivity.intentFor(app, null)).setup().visible().get();
        // Layout runs after setup so the field has a real width and height to check.
        ScreenTestSetup.layOut(form);
        EditText name = form.findViewById(R.id.edit_content);
        assertEquals(app.getString(R.string.create_playlist_name_hint), name.getHint().toString());
        // The field is expected to take the full 1080-pixel width.
        assertEquals(1080, name.getWidth());
        // Only a lower bound, so the check still catches a collapsed field without pinning an
        // exact height.
        assertTrue(name.getHeight() >= 40);
    }
}
