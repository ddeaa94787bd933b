/*
 * Renders TrendTagItem entries as TabViewItem rows. onCreateViewHolder builds the view in code,
 * bindItem passes the tag to its holder, and the holder sets the data and the provider's listener
 * on the view. Unlike the other providers in this package, it stores no position on the holder.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TabViewItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.TrendTagItem;

public class TabViewProvider extends LayoutProvider<TrendTagItem, TabViewProvider.TabViewHolder> {

    TabViewItem tabItem;
    private TabViewItem.TabViewItemListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        tabItem = new TabViewItem(parent.getContext());
        return new TabViewHolder(tabItem);
    }

    @Override protected void bindItem(@NonNull TabViewHolder holder, @NonNull TrendTagItem item, int position) {
        if (holder != null) {
            holder.bindData(item);
        }
    }

    public void setListener(TabViewItem.TabViewItemListener listener) {
        this.listener = listener;
    }

    class TabViewHolder extends LayoutProvider.ViewHolder {

        TabViewItem tabItem;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes a TabViewItem.
            this.tabItem = (TabViewItem) itemView;
        }

        /**
         * A null tag skips binding, so the recycled view keeps showing what it last held; the
         * listener is whatever the provider holds at this moment.
         */
        public void bindData(TrendTagItem item) {
            if (tabItem != null && item != null) {
                tabItem.setData(item);
                tabItem.setTabViewItemListener(listener);
            }
        }
    }
}
