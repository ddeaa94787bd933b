package com.dorvinia.lizhifm.station.mainvenue.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stations page's tabs: the recommend tab binds no hot-post header and shows none; the my tab
 * shows its header, on its own ground, over the list's top once the list's hot-post title has
 * scrolled up to it, its title on one or two lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainVenueActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHotPostHeaderShowsOnlyOnTheMyTabAtItsListsTop() {
        // signed out, the page shows its tabs at once (signed in, it waits for its home page answer)
        SessionDbHolder.getSessionDb().logout();
        MainVenueActivity venue = Robolectric.buildActivity(MainVenueActivity.class,
                MainVenueActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View recommend = null;
        MineStationFragment mine = null;
        for (Fragment fragment : venue.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainvenueFragment) recommend = fragment.getView();
            if (fragment instanceof MineStationFragment) mine = (MineStationFragment) fragment;
        }
        assertFalse(recommend.findViewById(R.id.suspension_bar).isShown());

        List<LZModelsPtlbuf.mineStationCard> stations = new ArrayList<>();
        List<LZModelsPtlbuf.recommendPostCard> posts = new ArrayList<>();
        stations.add(LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(711).setTitle("My Station").setRole(2).build());
        for (int i = 0; i < 8; i++) {
            posts.add(LZModelsPtlbuf.recommendPostCard.newBuilder().setPostId(800 + i).setTitle("Post " + i).setUserName("Poster").setType(0).build());
        }
        mine.showMyStation(new MineStationGroup("", MineStationGroup.fromMineStations(stations)));
        mine.showHitPost(new PostGroup("", posts.size(), PostGroup.fromPostCards(posts)));
        shadowOf(Looper.getMainLooper()).idle();
        View page = mine.getView();
        View bar = page.findViewById(R.id.suspension_bar);
        RecyclerView list = ((RefreshLoadRecyclerLayout) page.findViewById(R.id.recycler_layout)).getSwipeRecyclerView();
        assertFalse(bar.isShown());
        // a finger scrolls the hot-post title (row 1) up to the list's top
        list.scrollBy(0, list.getLayoutManager().findViewByPosition(1).getTop());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isShown());
        int[] barAt = new int[2];
        int[] listAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getLocationInWindow(listAt);
        assertEquals(listAt[1], barAt[1]);
        assertEquals(list.getWidth(), bar.getWidth());
        // it has its own ground, so the rows under it don't show through its words
        assertEquals(PixelFormat.OPAQUE, bar.getBackground().getOpacity());
        // its title reads across the row, on one or two lines, beside the long refresh word
        ArrayList<View> titles = new ArrayList<>();
        bar.findViewsWithText(titles, venue.getString(R.string.station_main_venue_hit_post_header_title), View.FIND_VIEWS_WITH_TEXT);
        TextView title = (TextView) titles.get(0);
        assertTrue(title.getLineCount() <= 2);
        assertTrue(title.getWidth() > bar.getWidth() / 2);
        assertTrue(bar.getHeight() < 100 * venue.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theMyTabMakesItsViewAgainAndStillHearsItsEvents() {
        SessionDbHolder.getSessionDb().logout();
        MainVenueActivity venue = Robolectric.buildActivity(MainVenueActivity.class,
                MainVenueActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        MineStationFragment mine = null;
        for (Fragment fragment : venue.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineStationFragment) mine = (MineStationFragment) fragment;
        }
        // a pager lets the page go and takes it back: the same fragment makes its view again
        venue.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        venue.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertTrue(mine.getView().findViewById(R.id.recycler_layout) != null);
        assertTrue(EventBus.getDefault().isRegistered(mine));
    }
}
