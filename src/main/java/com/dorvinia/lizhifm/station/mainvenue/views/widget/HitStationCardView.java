/*
 * Hit-station card body, built like the hit-post card: setItems turns a group's stations into
 * RecommendStationItem rows shown by the inherited list through HitStationItemProvider. init walks
 * the visible rows and sends one exposure event per station id, along with its position. The class
 * also supplies the list's item decoration, whose divider drawable is fully transparent. The
 * stationItems list is shared state, so init needs an earlier setItems, and the stationIds set
 * from the base class suppresses repeat reports.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.mainvenue.models.RecommendStationItem;
import com.dorvinia.lizhifm.station.mainvenue.models.StationGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitStationItemProvider;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.RecyclerDynamicItem;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.StationDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class HitStationCardView extends MyStationCardView {

    public static String TAG3 = MyStationCardView.class.getSimpleName();

    private List<RecommendStationItem> stationItems;

    public HitStationCardView(Context context) {
        this(context, null);
    }


    public HitStationCardView(Context context, @Nullable AttributeSet attrs) {
        // The default style of -1 is passed through to the base three-argument constructor.
        this(context, attrs, -1);
    }


    public HitStationCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setViewLayoutProvider(RecyclerDynamicItem recyclerDynamicItem) {
        recyclerDynamicItem.register(RecommendStationItem.class, new HitStationItemProvider());
    }


    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new StationDividerDecoration(context, 1, createTransparentDivider());
    }

    private Drawable createTransparentDivider() {
        // The bitmap is 1 dp wide and 1 px tall; with alpha 0 it draws nothing, so the divider is
        // invisible.
        Bitmap bitmap = Bitmap.createBitmap(DensityUtils2.dpToPx(1f), 1, Bitmap.Config.RGB_565);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setAlpha(0);
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    @Override
    public void setItems(Item item) {
        if (item != null) {
            // A non-StationGroupItem throws ClassCastException on this cast.
            StationGroupItem stationGroupItem = (StationGroupItem) item;
            if (stationGroupItem.stationGroup != null && stationGroupItem.stationGroup.stations != null) {
                // As with posts, each valid call replaces the list, and a null item, group or
                // station list keeps the rows already shown.
                stationItems = new ArrayList<>();
                for (StationGroup.StationCard stationCard : stationGroupItem.stationGroup.stations) {
                    stationItems.add(new RecommendStationItem(stationCard.stationCard));
                }
                this.myStationView.setItems(stationItems);
            }
        }
    }


    /**
     * 遍历可见条目，上报曝光数据
     */
    public void init() {
        if (layoutManager == null || stationItems == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // Example: visible positions 1 to 4 with 3 items checks 1 and 2, then returns at 3.
        for (int i = start; i <= end; i++) {
            // 如果超界，直接返回
            if (i >= stationItems.size()) {
                return;
            }
            View view = myStationView.getmSwRecyclerView().getChildAt(i);
            // Only children that are HitStationItemView and pass the visibility check get
            // reported.
            if (view != null && view instanceof HitStationItemView) {
                if (DensityUtils2.isViewVisible(view)) {
                    reportStation(stationItems.get(i), i);
                }
            }
        }
    }

    /**
     * 上报曝光数据
     */
    private void reportStation(Item item, int position) {
        if (item != null && item instanceof RecommendStationItem) {
            RecommendStationItem homeStationItem = (RecommendStationItem) item;
            long stationId = 0;
            if (homeStationItem.stationCard != null) {
                stationId = homeStationItem.stationCard.getStationId();
            }
            // A zero id is never sent, and each non-zero id is sent once, with the position where
            // it was first seen: station 5 seen at 2 and then at 0 is reported only with 2.
            if (stationId != 0 && !stationIds.contains(stationId)) {
                stationIds.add(stationId);
                StationEvents.trackHomepageExposure(stationId, position);
            }
        }
    }


}
