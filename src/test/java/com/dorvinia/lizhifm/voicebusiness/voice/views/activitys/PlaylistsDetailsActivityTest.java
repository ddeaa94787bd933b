package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.voicebusiness.R;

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
        PlaylistsDetailsActivity screen = Robolectric.buildActivity(PlaylistsDetailsActivity.class,
                PlaylistsDetailsActivity.intentFor(app, playList, playList.id)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        RecyclerView list = screen.findViewById(R.id.swipe_refresh_layout);
        int[] listAt = new int[2];
        int[] headerAt = new int[2];
        list.getLocationInWindow(listAt);
        screen.findViewById(R.id.header).getLocationInWindow(headerAt);
        assertTrue(listAt[1] >= headerAt[1] + screen.findViewById(R.id.header).getHeight());
        assertTrue(list.getHeight() > 1000);
        assertTrue(list.getChildCount() >= 1);
        assertTrue(!screen.findViewById(R.id.view_add_to_playlist).isShown());
    }
}
