/*
 * Opens the sort screen with songs passed under SORT_DATALIST and checks its list, whose adapter
 * holds a title entry at position 0 followed by the songs. One test taps a song's remove icon with
 * real touch events at its centre and expects the adapter to shrink from three entries to two. The
 * other checks the title text and that the header sits above the list.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordSortBgMusicActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aTapOnASongsRemoveIconTakesItOffTheList() {
        Activity screen = openWith("Moon River.mp3", "Rain Song.mp3");
        ListView list = screen.findViewById(R.id.sortListViewId);

        // the title row, then the songs; the first song's remove icon
        View remove = list.getChildAt(1).findViewById(R.id.click_remove);
        // The tap point is the icon's centre in screen coordinates.
        int[] at = new int[2];
        remove.getLocationOnScreen(at);
        float x = at[0] + remove.getWidth() / 2f;
        float y = at[1] + remove.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point go through the window's decor view, so
        // the list's own touch handling decides what the tap hits.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The two entries are the title and the one remaining song, with Rain Song now first after
        // the title.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rain Song.mp3", ((SongInfo) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void theMusicIsHeadedMusicUnderTheBackButton() {
        Activity screen = openWith("Moon River.mp3");
        ListView list = screen.findViewById(R.id.sortListViewId);

        assertEquals(screen.getString(R.string.live_music_file), list.getAdapter().getItem(0));
        // The header's bottom edge must be at or above the list's top.
        assertTrue(screen.findViewById(R.id.header).getBottom() <= list.getTop());
    }

    private static Activity openWith(String... names) {
        // the record screen's music console hands its songs over as RecordActivity.onConsoleSortMusic does
        ArrayList<SongInfo> songs = new ArrayList<>();
        for (String name : names) {
            SongInfo song = new SongInfo();
            song.name = name;
            song.path = "/music/" + name;
            // tags of their own: the song a recording plays (RecordManager's music) keeps no remove icon
            song.tag = 501 + songs.size();
            songs.add(song);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordSortBgMusicActivity.class)
                .putExtra(RecordSortBgMusicActivity.SORT_DATALIST, songs);
        // setup and visible() show the window, so views get screen positions for the touch and
        // layout checks.
        return Robolectric.buildActivity(RecordSortBgMusicActivity.class, intent).setup().visible().get();
    }
}
