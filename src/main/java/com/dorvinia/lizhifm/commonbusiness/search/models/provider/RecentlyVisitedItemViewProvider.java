/*
 * Builds and binds list rows for recently visited lives or users. onCreateViewHolder wraps a new
 * RecentlyVisitedItemView in a holder, and bindItem passes the position and the item to that
 * holder. On bind, the row shows the item's recentlyVisited entry and gets a click listener that
 * reports to the item's own adapterListener: as a live click when a live id is set, and otherwise
 * as a user click.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene.RecentlyVisitedItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.RecentlyVisitedItemView;

/**
 * 最近访问的直播或用户
 */
public class RecentlyVisitedItemViewProvider extends LayoutProvider<RecentlyVisitedItem, RecentlyVisitedItemViewProvider.RecentlyVisitedViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is built in code from the parent's context, so the inflater goes unused. The
        // holder constructor casts the view back to this type.
        RecentlyVisitedItemView v = new RecentlyVisitedItemView(parent.getContext());
        return new RecentlyVisitedViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull RecentlyVisitedViewHolder holder, @NonNull RecentlyVisitedItem item, int position) {
        holder.setPosition(position);
        holder.bind(item);
    }

    /**
     * These callbacks are carried on each RecentlyVisitedItem, not on the provider, so each row
     * reports to the listener of the item it shows.
     */
    public interface OnAdapterListener {
        void onRecentlyLiveClick(RecentlyVisited recentlyVisited, long liveId);

        void onRecentlyUserClick(RecentlyVisited recentlyVisited, SimpleUser userPlus);
    }

    public class RecentlyVisitedViewHolder extends LayoutProvider.BaseViewHolder {

        RecentlyVisitedItemView visitedItemView;

        public RecentlyVisitedViewHolder(View view) {
            super(view);
            this.visitedItemView = (RecentlyVisitedItemView) view;
        }

        void bind(@NonNull final RecentlyVisitedItem visited) {
            if (itemView != null) {
                visitedItemView.bindVisited(visited.recentlyVisited);
                // A new listener replaces the old one on every bind, so a recycled view reports
                // the item it shows now, not one it showed before.
                visitedItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click is ignored when the item has no listener or no entry.
                        if (visited.adapterListener != null && visited.recentlyVisited != null) {
                            // A positive liveId wins even when a user is also present. When liveId
                            // is 0 or below and user is null, the click is dropped.
                            if (visited.recentlyVisited.liveId > 0) {
                                visited.adapterListener.onRecentlyLiveClick(visited.recentlyVisited, visited.recentlyVisited.liveId);
                            } else if (visited.recentlyVisited.user != null) {
                                visited.adapterListener.onRecentlyUserClick(visited.recentlyVisited, visited.recentlyVisited.user);
                            }
                        }
                    }
                });
            }
        }
    }
}
