/*
 * Opens the tag picker from its intentFor, types a tag, lays the page out, and taps Add through
 * ScreenTestSetup.tap; the tag group must then hold exactly the typed word and the field must be
 * empty.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The publish page's tags: a tag typed in the field is added by a finger on Add. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgramChoiceTagActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aTypedTagIsAddedByAFingerOnAdd() {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is an empty String array; the check below expects the group to hold
        // only the new tag afterwards.
        ProgramChoiceTagActivity page = Robolectric.buildActivity(ProgramChoiceTagActivity.class,
                ProgramChoiceTagActivity.intentFor(app, "Harbour Walk", new String[0])).setup().visible().get();
        EditText input = page.findViewById(R.id.edit_input);
        input.setText("Seaside");
        ScreenTestSetup.layOut(page);
        // Only a lower bound on the input's width, over 540 pixels.
        assertTrue(input.getWidth() > 540);
        assertEquals(app.getString(R.string.program_tag_input_hint), input.getHint().toString());

        ScreenTestSetup.tap(page.findViewById(R.id.btn_add));
        assertArrayEquals(new String[] {"Seaside"}, ((TagGroup) page.findViewById(R.id.input_tag)).getTags());
        // Adding empties the input, so the next tag starts from a blank field.
        assertEquals("", input.getText().toString());
    }
}
