/*
 * Lists the station home's cards in a RecyclerView through a ProviderAdapter, registering only the
 * providers each test needs, and checks the result by geometry. The checks cover widths, the
 * visibility of the empty state and owner label, the arrow's text and where the parts of a row
 * sit. Each test builds protobuf cards, wraps them in group beans and items, and shows them with
 * ScreenTestSetup.showList. It then reaches each card's rows through the nested
 * RecyclerDynamicItem's own RecyclerView. The helper at turns a view's position into an offset
 * within one row, so the parts can be compared.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.models.MineGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.PostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.StationGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.RecyclerDynamicItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The station home's "my stations" card, as its list registers it: the card, made in code, and
 * its station rows take the list's width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyStationCardProviderTest {

    @Test
    public void theCardAndItsStationRowsTakeTheListsWidth() {
        // Each test initialises AppContext before any view is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Item> items = new ArrayList<>();
        // The group bean's first argument is an empty string, and the single card has role 1, the
        // role the second test shows with the owner label.
        items.add(new MineGroupItem(new MineStationGroup("", MineStationGroup.fromMineStations(Collections.singletonList(
                LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(711).setTitle("My Station One").setRole(1).build())))));
        ProviderAdapter adapter = new ProviderAdapter(items);
        // Only MineGroupItem gets a provider, which matches the single item in the list.
        adapter.register(MineGroupItem.class, new MyStationCardProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View card = list.getChildAt(0);
        // The card is expected at the full 1080 px width, and its single row below it must match.
        assertEquals(1080, card.getWidth());
        RecyclerView rows = ((RecyclerDynamicItem) card.findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView();
        // One station card in gives exactly one row in the card's inner list.
        assertEquals(1, rows.getChildCount());
        assertEquals(1080, rows.getChildAt(0).getWidth());
    }

    @Test
    public void theHotStationsCardHidesItsEmptyStateAndOnlyTheOwnersRowIsLabelledOwner() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Item> items = new ArrayList<>();
        items.add(new StationGroupItem(new StationGroup("", StationGroup.fromStations(Collections.singletonList(
                LZModelsPtlbuf.recommendStationCard.newBuilder().setStationId(701).setTitle("Hot Station").build())))));
        // The hot card is added first and the my card second, so list children 0 and 1 pick them
        // by position.
        items.add(new MineGroupItem(new MineStationGroup("", MineStationGroup.fromMineStations(Arrays.asList(
                LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(711).setTitle("Owned").setRole(1).build(),
                LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(712).setTitle("Joined").setRole(2).build())))));
        ProviderAdapter adapter = new ProviderAdapter(items);
        // One provider is registered for each item class in the list.
        adapter.register(StationGroupItem.class, new HitStationCardProvider());
        adapter.register(MineGroupItem.class, new MyStationCardProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View hotCard = list.getChildAt(0);
        // All three parts of the empty state must be GONE, because the hot card has one station.
        assertEquals(View.GONE, hotCard.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, hotCard.findViewById(R.id.ic_empty_view).getVisibility());
        assertEquals(View.GONE, hotCard.findViewById(R.id.bt_empty_view).getVisibility());
        // the hot station's row: its cover across the row, the owner's avatar at its size beside the title
        View station = ((RecyclerDynamicItem) hotCard.findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView().getChildAt(0);
        View cover = station.findViewById(R.id.hit_station_item_top_bg);
        View avatar = station.findViewById(R.id.hit_staion_item_view_img);
        int[] title = at(station.findViewById(R.id.hit_staion_item_view_title), station);
        // Sizes are given in dp, so the expected pixels are dp times density, rounded with
        // Math.round; at density 2.0 the cover is 192 px high and the avatar 80 px wide.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(96 * density), cover.getHeight());
        // The cover must be wider than 1080 px minus 48 dp, so it spans the row with at most 48 dp
        // of side space in total.
        assertTrue(cover.getWidth() > 1080 - 48 * density);
        assertEquals(Math.round(40 * density), avatar.getWidth());
        // The title starts at or right of the avatar's right edge and its top lies above the
        // avatar's bottom, so it sits beside the avatar rather than below it.
        assertTrue(title[0] >= at(avatar, station)[0] + avatar.getWidth() && title[1] < at(avatar, station)[1] + avatar.getHeight());
        RecyclerView rows = ((RecyclerDynamicItem) list.getChildAt(1).findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView();
        // Row 0 is the role-1 station and shows the owner label; row 1, with role 2, hides it.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.my_staion_item_view_owner_label).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.my_staion_item_view_owner_label).getVisibility());
    }

    @Test
    public void aStationRowsRightArrowShowsItsGlyph() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Item> items = new ArrayList<>();
        items.add(new MineGroupItem(new MineStationGroup("", MineStationGroup.fromMineStations(Collections.singletonList(
                LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(712).setTitle("Joined").setRole(2).build())))));
        ProviderAdapter adapter = new ProviderAdapter(items);
        adapter.register(MineGroupItem.class, new MyStationCardProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        RecyclerView rows = ((RecyclerDynamicItem) list.getChildAt(0).findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView();
        TextView arrow = rows.getChildAt(0).findViewById(R.id.my_staion_item_view_right_arrow);
        // The arrow is a TextView, and its text must equal the common_views_arrow string.
        assertEquals(activity.getString(R.string.common_views_arrow), arrow.getText().toString());
    }
    @Test
    public void aStationRowReadsAsOneLineCoverNameOwnerTagAndArrowAtItsEnd() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Item> items = new ArrayList<>();
        items.add(new MineGroupItem(new MineStationGroup("", MineStationGroup.fromMineStations(Collections.singletonList(
                LZModelsPtlbuf.mineStationCard.newBuilder().setStationId(711).setTitle("Owned").setSubtitle("sub").setRole(1).build())))));
        ProviderAdapter adapter = new ProviderAdapter(items);
        adapter.register(MineGroupItem.class, new MyStationCardProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View row = ((RecyclerDynamicItem) list.getChildAt(0).findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView().getChildAt(0);
        int[] cover = at(row.findViewById(R.id.my_staion_item_view_img), row);
        int[] title = at(row.findViewById(R.id.my_staion_item_view_title), row);
        int[] owner = at(row.findViewById(R.id.my_staion_item_view_owner_label), row);
        int[] arrow = at(row.findViewById(R.id.my_staion_item_view_right_arrow), row);
        // The cover's height is used below as both its width and its height, which assumes a
        // square cover.
        int coverSize = row.findViewById(R.id.my_staion_item_view_img).getHeight();
        assertTrue(coverSize > 0);
        // The left edges must increase in order: cover, title, owner tag, arrow, and the title
        // must start clear of the cover's right edge.
        assertTrue(title[0] > cover[0] + coverSize && owner[0] > title[0] && arrow[0] > owner[0]);
        // The tops of the owner tag and the arrow lie above the cover's bottom, so they stay on
        // the cover's line rather than wrapping below it.
        assertTrue(owner[1] < cover[1] + coverSize && arrow[1] < cover[1] + coverSize);
    }

    @Test
    public void aHotPostRowStandsItsCoverBesideItsTitleAndItsPosterBesideTheAvatar() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Item> items = new ArrayList<>();
        // PostGroup takes the card count, here 1, ahead of the card list.
        items.add(new PostGroupItem(new PostGroup("", 1, PostGroup.fromPostCards(Collections.singletonList(
                LZModelsPtlbuf.recommendPostCard.newBuilder().setPostId(801).setTitle("Hot post").setUserName("Poster").setDesc("desc").setType(0).build())))));
        ProviderAdapter adapter = new ProviderAdapter(items);
        adapter.register(PostGroupItem.class, new HitPostCardProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View row = ((RecyclerDynamicItem) list.getChildAt(0).findViewById(R.id.main_venue_card_view_content)).getmSwRecyclerView().getChildAt(0);
        int[] avatar = at(row.findViewById(R.id.hit_post_item_header_img_view), row);
        int[] poster = at(row.findViewById(R.id.hit_post_item_header_title), row);
        int[] title = at(row.findViewById(R.id.hit_post_item_title), row);
        int[] desc = at(row.findViewById(R.id.hit_post_item_view_account), row);
        int[] icon = at(row.findViewById(R.id.hit_post_item_view_account_icon), row);
        View cover = row.findViewById(R.id.hit_post_item_img_view);
        // The cover must be non-empty and square.
        assertTrue(cover.getHeight() > 0 && cover.getWidth() == cover.getHeight());
        // The poster's name starts right of the avatar, and its top lies above the avatar's
        // bottom.
        assertTrue(poster[0] > avatar[0] && poster[1] < avatar[1] + row.findViewById(R.id.hit_post_item_header_img_view).getHeight());
        // The cover starts right of the title's start and no lower than its top, so it stands
        // beside the title.
        assertTrue(at(cover, row)[0] > title[0] && at(cover, row)[1] <= title[1]);
        // The description and its icon share a top, and the text starts right of the icon.
        assertTrue(desc[0] > icon[0] && desc[1] == icon[1]);
    }

    /**
     * Adds up getLeft and getTop for view and each parent until it reaches row, giving view's
     * offset inside row. For example, a left of 10 inside a layout at left 60 gives 70, and view
     * equal to row gives (0, 0). row must be an ancestor of view.
     */
    private static int[] at(View view, View row) {
        int[] at = new int[2];
        for (View v = view; v != row; v = (View) v.getParent()) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }
}
