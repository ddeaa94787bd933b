/*
 * Checks the playlist details page and its row widgets. The first test opens the activity for a
 * playlist, lays the window out at 1080 by 1920 and compares the list against the header; the
 * other two build the head item, a voice row and a my-playlists row on their own, bind and measure
 * them, and compare child positions from the local at helper.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistDetailsHeadItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistSetItemView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistVoiceItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A playlist opened from the my-playlists list: its page lists the playlist under the header in a
 * list that takes the rest of the screen, with the add-to-playlist panel hidden until asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistsDetailsActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void playlistPageListsUnderItsHeader() {
        Application app = RuntimeEnvironment.getApplication();
        PlayList playList = new PlayList();
        playList.id = 9301L;
        playList.name = "Road Songs";
        // intentFor takes the playlist and, separately, its id.
        PlaylistsDetailsActivity screen = Robolectric.buildActivity(PlaylistsDetailsActivity.class,
                PlaylistsDetailsActivity.intentFor(app, playList, playList.id)).setup().visible().get();
        // Runs main-looper work posted while the activity started, before laying out.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // On this page the id swipe_refresh_layout names the RecyclerView itself, with no wrapper
        // to unwrap.
        RecyclerView list = screen.findViewById(R.id.swipe_refresh_layout);
        int[] listAt = new int[2];
        int[] headerAt = new int[2];
        list.getLocationInWindow(listAt);
        screen.findViewById(R.id.header).getLocationInWindow(headerAt);
        // The list's top is at or below the header's bottom edge, so the two do not overlap.
        assertTrue(listAt[1] >= headerAt[1] + screen.findViewById(R.id.header).getHeight());
        assertTrue(list.getHeight() > 1000);
        // At least one row is laid out even though no voices were handed to the page.
        assertTrue(list.getChildCount() >= 1);
        // isShown is false when the panel or any of its ancestors is hidden.
        assertTrue(!screen.findViewById(R.id.view_add_to_playlist).isShown());
    }

    @Test
    public void playlistHeadAndVoiceRowsStandTheirCoverBesideTheirNames() {
        Application app = RuntimeEnvironment.getApplication();
        PlayList playList = new PlayList();
        playList.id = 9302L;
        playList.name = "Road Songs";
        playList.cover = "";
        // The head item and the voice row are built straight from the application context, with no
        // activity or list around them.
        PlaylistDetailsHeadItem head = new PlaylistDetailsHeadItem(app);
        head.setPlayList(playList, false);
        Voice voice = new Voice();
        voice.voiceId = 7501L;
        voice.name = "Highway Tale";
        PlaylistVoiceItemView row = new PlaylistVoiceItemView(app);
        row.setVoice(voice, playList, false);
        // Runs main-looper work posted during binding before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : new View[] {head, row}) {
            // Exact 1080 width and unspecified height, so each view takes its natural height at
            // that width.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }

        int[] cover = at(head.findViewById(R.id.img_icon_0));
        int[] name = at(head.findViewById(R.id.txv_playlist_name));
        // The playlist name starts past the cover's right edge and its top is above the cover's
        // bottom.
        assertTrue(name[0] > cover[0] + head.findViewById(R.id.img_icon_0).getWidth() && name[1] < cover[1] + head.findViewById(R.id.img_icon_0).getHeight());
        int[] share = at(head.findViewById(R.id.view_share_layout));
        int[] comment = at(head.findViewById(R.id.view_comment_layout));
        // Share and comment have the same top, with comment to the right of share.
        assertTrue(share[1] == comment[1] && comment[0] > share[0]);

        View rowCover = row.findViewById(R.id.program_list_item_img_cover);
        int[] rowCoverAt = at(rowCover);
        int[] title = at(row.findViewById(R.id.program_item_text_name));
        int[] more = at(row.findViewById(R.id.item_more_iftv));
        assertTrue(rowCover.getHeight() > 0 && rowCover.getBackground() != null);
        // The title starts past the row cover's right edge and its top is above the cover's
        // bottom.
        assertTrue(title[0] > rowCoverAt[0] + rowCover.getWidth() && title[1] < rowCoverAt[1] + rowCover.getHeight());
        // The more button lies right of the title's start and on the cover's row.
        assertTrue(more[0] > title[0] && more[1] < rowCoverAt[1] + rowCover.getHeight());
    }

    @Test
    public void aMyPlaylistsRowStandsItsCoverBesideItsName() {
        PlayList playList = new PlayList();
        playList.id = 9303L;
        playList.name = "Night Reading";
        playList.cover = "";
        PlaylistSetItemView row = new PlaylistSetItemView(RuntimeEnvironment.getApplication());
        row.bindData(playList, false);
        // AT_MOST lets the row be narrower than 1080; layout then uses whatever width was
        // measured.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        View cover = row.findViewById(R.id.img_icon_0);
        int[] coverAt = at(cover);
        int[] name = at(row.findViewById(R.id.txv_title));
        int[] count = at(row.findViewById(R.id.txv_program_count));
        // The cover must be square and over 20 pixels wide.
        assertTrue(cover.getWidth() > 20 && cover.getWidth() == cover.getHeight());
        assertTrue(name[0] > coverAt[0] + cover.getWidth() && count[1] < coverAt[1] + cover.getHeight());
    }

    /**
     * Sums getLeft and getTop up the View parents; it needs no window, so it works for the
     * standalone widgets of the last two tests, which are never attached to one.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }
}
