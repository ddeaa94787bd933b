/*
 * Hit-post card body: setItems turns a group's post cards into RecommendPostItem rows that the
 * inherited list view renders through HitPostItemProvider. init later walks the visible rows and
 * sends one exposure event per post id. The two methods share hitPostItems, so init does nothing
 * until setItems has built it. The stationIds set from the base class keeps a post from being
 * reported twice across calls.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.mainvenue.models.PostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.RecommendPostItem;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitPostItemProvider;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.RecyclerDynamicItem;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class HitPostCardView extends MyStationCardView {
    public static String TAG2 = HitPostCardView.class.getSimpleName();

    private List<RecommendPostItem> hitPostItems;


    public HitPostCardView(Context context) {
        super(context);
    }

    public HitPostCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HitPostCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setViewLayoutProvider(RecyclerDynamicItem recyclerDynamicItem) {
        // Only RecommendPostItem is registered here, bound through HitPostItemProvider.
        recyclerDynamicItem.register(RecommendPostItem.class, new HitPostItemProvider());
    }

    @Override
    public void setItems(Item item) {
        if (item != null) {
            // Any Item that is not a PostGroupItem throws ClassCastException on this cast.
            PostGroupItem postGroupItem = (PostGroupItem) item;
            if (postGroupItem.postGroup != null && postGroupItem.postGroup.cards != null) {
                // Each valid call builds a fresh list; a null item, group or card list leaves the
                // rows already shown in place.
                hitPostItems = new ArrayList<>();
                for (PostGroup.PostCard postCard : postGroupItem.postGroup.cards) {
                    hitPostItems.add(new RecommendPostItem(postCard.postCard));
                }
                this.myStationView.setItems(hitPostItems);
            }
        }
    }

    /**
     * 遍历可见条目，上报曝光数据
     */
    public void init() {
        if (layoutManager == null || hitPostItems == null) {
            return;
        }
        // If both positions come back as -1, getChildAt(-1) yields null and nothing is reported.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // Example: first visible 0 and last 3 with only 2 items reports 0 and 1, then the loop
        // returns at 2.
        for (int i = start; i <= end; i++) {
            // 如果超界，直接返回
            if (i >= hitPostItems.size()) {
                return;
            }
            View view = myStationView.getmSwRecyclerView().getChildAt(i);
            if (view != null && view instanceof HitPostItemView) {
                if (DensityUtils2.isViewVisible(view)) {
                    reportStation(hitPostItems.get(i), i);
                }
            }
        }
    }

    /**
     * 上报曝光数据
     */
    private void reportStation(Item item, int position) {
        if (item != null && item instanceof RecommendPostItem) {
            RecommendPostItem recommendPostItem = (RecommendPostItem) item;
            long postId = 0;
            if (recommendPostItem.postCard != null) {
                postId = recommendPostItem.postCard.getPostId();
            }
            // A zero id (no card, or id 0) is never sent; ids 7, 7, 9 seen in turn send events for
            // 7 and 9 only.
            if (postId != 0 && !stationIds.contains(postId)) {
                stationIds.add(postId);
                StationEvents.trackHotListExposure(postId);
            }
        }
    }


}
