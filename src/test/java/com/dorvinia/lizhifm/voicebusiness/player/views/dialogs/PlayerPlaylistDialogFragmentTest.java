/*
 * Seeds two voices and selects them as the subscription list, then shows the queue dialog for
 * voice 201 on a bare FragmentActivity. It runs the main looper until the rows load, then measures
 * and lays out the dialog's window at 1080 by 1920. It checks that the list has height, that a
 * laid-out row shows the second voice's name, and that the order icon is a single glyph.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * The player's List control opens the play queue over the screen: its list takes the sheet's
 * height and shows the queued voices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPlaylistDialogFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void queueListsItsVoices() {
        // Voices 201 and 202 go in the database; their ids below make up the queue.
        for (long id = 201; id <= 202; id++) {
            Voice voice = new Voice();
            voice.voiceId = id;
            voice.name = "queued " + id;
            voice.duration = 60;
            VoiceDao.getInstance().addVoice(voice);
        }
        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(Arrays.asList(201L, 202L));
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        playList.playSelectVoiceList(playList.createVoiceList(19, 16L, false, "", 0), 201L, -1, false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 201 and 16 match the voice and group just selected; the 0 is passed as it stands.
        PlayerPlaylistDialogFragment.newInstance(201L, 16L, 0).showPlaylist(activity.getSupportFragmentManager());
        // Idling runs the pending fragment transaction, so the dialog exists before the timed
        // reload below.
        shadowOf(Looper.getMainLooper()).idle();
        // the queue reloads its rows 100 ms after it resumes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The lookup uses the tag showPlaylist adds the fragment under; another tag would give
        // null and fail on the next line.
        PlayerPlaylistDialogFragment queue = (PlayerPlaylistDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PlayerPlaylistDialogFragment");
        View root = queue.getDialog().getWindow().getDecorView();
        // The dialog's window is measured and laid out at a fixed size, so heights are nonzero and
        // can be asserted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(root.findViewById(R.id.player_list_view).getHeight() > 0);
        // find accepts only a row with height, so this passes only if the 202 row was actually
        // laid out in the list.
        assertNotNull(find(root, "queued 202"));
        // the order row's icon shows the order's icon-font glyph, one symbol, as the player's order control does
        TextView orderIcon = root.findViewById(R.id.icon_play_order);
        assertEquals(1, orderIcon.getText().length());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly and whose
     * height is above 0; it returns null when none matches. contentEquals compares any
     * CharSequence, so styled text matches too, and a zero-height match is skipped so the search
     * goes on.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getHeight() > 0) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
