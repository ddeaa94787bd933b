/*
 * Shows one recommended post as a HitPostItemView and makes it open that post when tapped.
 * onCreateViewHolder builds the view in code. bindItem stores the position, then the holder's
 * bindItem copies the post id into a field, fills the view from item.postCard, and sets a click
 * listener. That listener opens the post through RouteLauncher and records a hot-list click with
 * the same id.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.mainvenue.models.RecommendPostItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostItemView;

public class HitPostItemProvider extends LayoutProvider<RecommendPostItem, HitPostItemProvider.HitPostItemHolder> {
    @Override
    protected void bindItem(@NonNull HitPostItemProvider.HitPostItemHolder holder,
                                    @NonNull RecommendPostItem item,
                                    int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindItem(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return new HitPostItemHolder(new HitPostItemView(parent.getContext()));
    }

    public class HitPostItemHolder extends LayoutProvider.ViewHolder {

        private HitPostItemView postItemView;
        /**
         * The click listener reads this field when tapped, not when bound, so a later rebind
         * changes which post the tap opens. It stays 0 when the card has no post id.
         */
        private long postId = 0;
        private Context context;

        public HitPostItemHolder(View itemView) {
            super(itemView);
            this.postItemView = (HitPostItemView) itemView;
            this.context = postItemView.getContext();
        }

        /**
         * An item whose postCard is null is skipped entirely, leaving the view's previous content
         * and click listener in place.
         */
        void bindItem(@NonNull RecommendPostItem item) {
            if (item != null && item.postCard != null) {
                postId = item.postCard.hasPostId() ? item.postCard.getPostId() : 0;
                postItemView.setItem(item.postCard);
                postItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteLauncher.openPostInfo(context,postId);
                        StationEvents.trackHotListClick(postId);
                    }
                });
            }
        }
    }
}
