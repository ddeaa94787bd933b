/*
 * Renders the title row of the hot-post section and passes refresh requests from that row up to
 * the provider's owner. The RefreshHitPostListener given to the constructor is kept in a field. On
 * each bind the holder fills a HitPostCardTitleView from a SecondPostGroupItem. It then gives the
 * view a new listener that forwards refreshHitPost to the stored one.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.mainvenue.models.SecondPostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostCardTitleView;

public class HitPostTitleProvider extends LayoutProvider<SecondPostGroupItem, HitPostTitleProvider.HitPostTitleHolder> {

    /**
     * May be null. The forwarding listener checks it when called, so with a null listener a
     * refresh request from the view does nothing.
     */
    private RefreshHitPostListener refreshListener;

    public HitPostTitleProvider(RefreshHitPostListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void bindItem(@NonNull HitPostTitleProvider.HitPostTitleHolder holder,
                                    @NonNull SecondPostGroupItem item,
                                    int position) {
        holder.setPosition(position);
        holder.bindItem(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        HitPostCardTitleView hitPostCardView = new HitPostCardTitleView(parent.getContext());
        return new HitPostTitleHolder(hitPostCardView);
    }

    public class HitPostTitleHolder extends LayoutProvider.ViewHolder {

        private HitPostCardTitleView cardView;

        public HitPostTitleHolder(View itemView) {
            super(itemView);
            this.cardView = (HitPostCardTitleView) itemView;
        }

        void bindItem(@NonNull SecondPostGroupItem item) {
            if (item != null) {
                cardView.setItems(item);
                cardView.setOnRefreshHitPostListener(new RefreshHitPostListener() {
                    @Override
                    public void refreshHitPost() {
                        if (refreshListener != null) {
                            refreshListener.refreshHitPost();
                        }
                    }
                });
            }
        }
    }

    /**
     * Callback through which the title view asks for the hot-post list to be refreshed. The
     * provider's owner implements it, and so does the forwarding listener built in the holder.
     */
    public interface RefreshHitPostListener {
        void refreshHitPost();
    }

}
