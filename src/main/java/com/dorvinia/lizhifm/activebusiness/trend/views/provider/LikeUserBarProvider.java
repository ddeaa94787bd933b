/*
 * Turns each TrendUserListItem into a row built on a LikeUserBarItem view created in code, not
 * inflated from a layout. onCreateViewHolder wraps a fresh view in a holder. bindItem records the
 * position and hands the item to the holder. The holder then pushes the data and the provider's
 * current listener into the view.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.LikeUserBarItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.TrendUserListItem;

public class LikeUserBarProvider extends LayoutProvider<TrendUserListItem, LikeUserBarProvider.LikeUserBarViewHolder> {

    private LikeUserBarItem barItem;

    private LikeUserBarItem.LikeUserBarItemListener listener;

    @Override protected void bindItem(@NonNull LikeUserBarViewHolder holder, @NonNull TrendUserListItem item,
            int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindData(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        barItem = new LikeUserBarItem(parent.getContext());
        return new LikeUserBarViewHolder(barItem);
    }

    class LikeUserBarViewHolder extends LayoutProvider.ViewHolder {

        private LikeUserBarItem barItem;

        public LikeUserBarViewHolder(View itemView) {
            super(itemView);
            this.barItem = (LikeUserBarItem) itemView;
        }

        /**
         * The listener is read from the outer provider at bind time, so one set through
         * setListener after a row is bound reaches that row only when it is bound again; a null
         * item leaves the view unchanged.
         */
        public void bindData(TrendUserListItem item) {
            if (barItem != null && item != null) {
                barItem.setData(item);
                barItem.setLikeUserBarItemListener(listener);
            }
        }
    }

    public void setListener(LikeUserBarItem.LikeUserBarItemListener listener) {
        this.listener = listener;
    }
}
