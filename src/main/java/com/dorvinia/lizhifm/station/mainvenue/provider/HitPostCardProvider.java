/*
 * Supplies the adapter with holders for a group of posts. onCreateViewHolder builds a
 * HitPostCardView in code instead of inflating a layout. bindItem stores the adapter position on
 * the holder, then hands the whole PostGroupItem to that view through setItems.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.mainvenue.models.PostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostCardView;

public class HitPostCardProvider extends LayoutProvider<PostGroupItem, HitPostCardProvider.HitPostCardHolder> {

    /**
     * Called by the LayoutProvider base with a holder it made in onCreateViewHolder. The position
     * is stored on the holder before the view is filled.
     */
    @Override
    protected void bindItem(@NonNull HitPostCardProvider.HitPostCardHolder holder,
                                    @NonNull PostGroupItem item,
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
        HitPostCardView hitPostCardView = new HitPostCardView(parent.getContext());
        return new HitPostCardHolder(hitPostCardView);

    }

    /**
     * An inner, non-static class, so each holder belongs to the provider instance that made it.
     * The constructor casts itemView, so only a HitPostCardView may be passed in.
     */
    public class HitPostCardHolder extends LayoutProvider.ViewHolder {

        private HitPostCardView cardView;

        public HitPostCardHolder(View itemView) {
            super(itemView);
            this.cardView = (HitPostCardView) itemView;
        }

        void bindItem(@NonNull PostGroupItem item) {
            if (item != null) {
                cardView.setItems(item);
            }
        }
    }
}
