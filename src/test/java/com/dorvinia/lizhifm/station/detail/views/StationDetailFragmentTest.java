/*
 * Opens the station detail screen as a guest through the route launcher and checks what it shows.
 * It covers the join button, the list rows and their widths, the back button, a post's more menu
 * and the header reload after a login result. The helper open builds the activity from the intent
 * the launcher started. It then sets the station into the presenter's private field, hands the
 * fragment a header and two text posts directly, and idles the main looper so the list lays out.
 * Each test starts from open under the shared ScreenTestSetup rule.
 */
package com.dorvinia.lizhifm.station.detail.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.presenters.StationDetailPresenter;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The w411dp-h1200dp qualifiers fix the window size that all the layout assertions run in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h1200dp")
public class StationDetailFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aGuestSeesTheStationsPostsAboveTheJoinButton() {
        StationDetailFragment page = open();
        StationDetailActivity screen = (StationDetailActivity) page.getActivity();

        TextView join = screen.findViewById(R.id.tv_station_detail_join_station);
        assertTrue(join.isShown());
        assertEquals(screen.getString(R.string.station_detail_join_station), join.getText().toString());
        // getSwipeRecyclerView gives the RecyclerView inside the fragment's refresh layout; a
        // height above zero shows it was laid out, not just attached.
        RecyclerView list = page.recyclerLayout.getSwipeRecyclerView();
        assertTrue(list.getHeight() > 0);
        // the station header, its card and both posts
        assertTrue(list.getChildCount() >= 4);

        // the title bar's back button shows its word and closes the page
        TextView back = screen.findViewById(R.id.header_back);
        // A non-empty label plus a non-zero size shows the back button was laid out and has an
        // area, not only text.
        assertTrue(back.getText().length() > 0 && back.getWidth() > 0 && back.getHeight() > 0);
        // performClick returns true only when a click listener ran, so this also checks that one
        // is attached.
        assertTrue(back.performClick());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHeaderThePostHeaderAndEachPostTakeTheListsWidth() {
        // laid out at its window's width (411 px), then as on a 1080-px phone
        StationDetailFragment page = open();
        // The width checks below run after this second layout pass, so a row that kept its first
        // width fails.
        ScreenTestSetup.layOut(page.getActivity());

        RecyclerView list = page.recyclerLayout.getSwipeRecyclerView();
        assertTrue(list.getChildCount() >= 4);
        // Every attached child must match the list's width exactly: the header, the card and each
        // post row.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
        }
    }

    @Test
    public void aFingerOnAPostRowsMoreOpensItsMenu() {
        StationDetailFragment page = open();
        ScreenTestSetup.layOut(page.getActivity());

        // findViewById searches depth-first and returns the first match, so this is the first post
        // row's more button.
        View more = page.recyclerLayout.getSwipeRecyclerView().findViewById(R.id.station_detail_post_item_more);
        assertTrue(more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
        // The size check before the tap ensures the button has an area to be touched.
        ScreenTestSetup.tap(more);

        // getLatestDialog returns the most recent dialog shown; the visible report entry marks it
        // as the post menu.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.ll_report_post).isShown());
    }

    @Test
    public void aGuestBackFromLoginHasTheStationHeaderReloaded() {
        StationDetailFragment page = open();
        boolean[] reloaded = new boolean[1];
        // The test relies on this presenter, built with the page, getting the activity's reload
        // call. loadTheme is left empty so that only loadHeader's auto flag is recorded.
        new StationDetailPresenter(page, 701L) {
            @Override
            public void loadHeader(boolean auto) {
                reloaded[0] = auto;
            }

            @Override
            public void loadTheme() {
            }
        };

        // the login screen that the join button opened (request 123) comes back logged in
        ((StationDetailActivity) page.getActivity()).onActivityResult(123, Activity.RESULT_OK, new Intent());

        // True means loadHeader ran with auto set to true; it stays false if loadHeader never ran.
        assertTrue(reloaded[0]);
    }

    /**
     * The returned page already has its data, so no network answer is awaited.
     */
    private static StationDetailFragment open() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openStationDetail(app, 701L);
        // Robolectric records the intent the launcher started on the application, and building the
        // activity from it gives the screen the same extras the app sends.
        Intent intent = shadowOf(app).getNextStartedActivity();
        StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().visible().get();
        // The cast assumes the first fragment in the manager is the detail fragment.
        StationDetailFragment page = (StationDetailFragment) screen.getSupportFragmentManager().getFragments().get(0);

        // the station answer (op 5673) and the first page of posts (op 5682), as the presenter takes and hands them on
        StationDetailItem header = new StationDetailItem();
        header.station = new Station(LZModelsPtlbuf.station.newBuilder().setStationId(701).setName("Alpha").setRole(0).build());
        // The header data goes only to the view, so the same Station is also set on the presenter
        // by reflection, through its private station field.
        ReflectionHelpers.setField(ReflectionHelpers.getField(page, "presenter"), "station", header.station);
        page.setHeaderAndBottomData(header);
        List<BasePostItem> posts = Arrays.<BasePostItem>asList(post(1, "first post"), post(2, "second post"));
        page.setPostListData(posts, true);
        // Running the main looper for 100 ms lets posted layout and adapter work finish before the
        // tests read the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    /**
     * Each post has type 1, station 701 and poster 9 named Ann, so the two rows differ only in id
     * and intro.
     */
    private static TextPostItem post(long id, String intro) {
        return new TextPostItem(new Post(LZModelsPtlbuf.post.newBuilder().setPostId(id).setStationId(701).setType(1).setIntro(intro)
                .setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9).setName("Ann"))).build()), null);
    }
}
