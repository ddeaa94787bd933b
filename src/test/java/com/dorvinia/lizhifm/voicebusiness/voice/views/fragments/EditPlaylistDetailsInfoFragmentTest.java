/*
 * Launches the edit activity with an intent built for playlist 42, then reaches its fragment
 * through the support fragment manager and calls finishActivity. Afterwards, whether the activity
 * is finishing, together with the latest toast, tells whether the exit was allowed.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.EditPlaylistDetailsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a playlist's details: the page shows the playlist, closes at once when nothing changed
 * and refuses an empty name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditPlaylistDetailsInfoFragmentTest {

    /**
     * AppContext is given the application before the activity is built. setup() then carries the
     * activity through create, start and resume, so both fields are filled before a test reads
     * them.
     */
    private static EditPlaylistDetailsInfoActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PlayList playList = new PlayList();
        playList.id = 42L;
        playList.name = "night songs";
        playList.intro = "for late drives";
        return Robolectric.buildActivity(EditPlaylistDetailsInfoActivity.class,
                EditPlaylistDetailsInfoActivity.intentFor(app, playList)).setup().get();
    }

    @Test
    public void anUnchangedPlaylistJustCloses() {
        EditPlaylistDetailsInfoActivity activity = open();
        EditText name = activity.findViewById(R.id.edit_playlist_name);
        EditText intro = activity.findViewById(R.id.edit_playlist_intro);
        // The fields start out holding the playlist's own name and intro, so calling
        // finishActivity without editing them counts as no change.
        assertEquals("night songs", name.getText().toString());
        assertEquals("for late drives", intro.getText().toString());
        ((EditPlaylistDetailsInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefused() {
        EditPlaylistDetailsInfoActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_playlist_name)).setText("  ");
        ((EditPlaylistDetailsInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).finishActivity();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.input_content_empty), ShadowToast.getTextOfLatestToast());
    }
}
