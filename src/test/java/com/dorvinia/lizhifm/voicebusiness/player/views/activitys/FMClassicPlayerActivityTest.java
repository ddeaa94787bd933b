/*
 * Seeds one voice, selects it as the subscription list, then opens the classic player page the way
 * the app does, through an action, and lays it out. It checks where the header's back and share
 * controls sit, that the red point is hidden, and that tapping share shows a dialog whose provider
 * holds the playing voice's id. The voice must be selected and the player idled before the page
 * opens, so the share dialog has a playing voice to read.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceShareProvider;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The classic player's header is one row, back at its start and share at its end, and share shares the playing voice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FMClassicPlayerActivityTest {

    /**
     * The rule supplies the idling, layout, position and tap helpers used below.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void headerIsARowWhoseShareSharesThePlayingVoice() throws Exception {
        Voice voice = new Voice();
        voice.voiceId = 7301L;
        voice.name = "Sleep Story Seven";
        voice.duration = 60;
        VoiceDao.getInstance().addVoice(voice);
        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(Collections.singletonList(7301L));
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        // Group 16 list starting at 7301, the only id saved above, so the playing voice is 7301.
        playList.playSelectVoiceList(playList.createVoiceList(19, 16L, false, "", 0), 7301L, -1, false);
        ScreenTestSetup.idlePlayer();

        // an action of type 63 opens the page
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionEngine.getInstance().action(Action.parseJson(new JSONObject("{\"type\":63}"), ""), from);
        // The page is built from the intent the action started from the plain activity, so it gets
        // the same extras the app would pass.
        FMClassicPlayerActivity page = Robolectric.buildActivity(FMClassicPlayerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ScreenTestSetup.layOut(page);
        View back = page.findViewById(R.id.header_back);
        View share = page.findViewById(R.id.header_share);
        // Positions are x, y pairs: back starts at x 0 and shares its y with share, so both sit on
        // one row.
        assertEquals(0, ScreenTestSetup.position(back)[0]);
        assertEquals(ScreenTestSetup.position(back)[1], ScreenTestSetup.position(share)[1]);
        // Share's x plus its width, that is its right edge, must be 1080.
        assertEquals(1080, ScreenTestSetup.position(share)[0] + share.getWidth());
        // At least 40 pixels tall, so share keeps a size to tap.
        assertTrue(share.getHeight() >= 40);
        assertFalse(page.findViewById(R.id.red_point_view).isShown());

        ScreenTestSetup.tap(share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The fields are read by name through reflection, so renaming "dataProvider" in the dialog
        // or "voiceId" in the provider breaks this test rather than the code.
        VoiceShareProvider shared = ReflectionHelpers.getField(dialog, "dataProvider");
        assertEquals(7301L, (long) ReflectionHelpers.getField(shared, "voiceId"));
    }
}
