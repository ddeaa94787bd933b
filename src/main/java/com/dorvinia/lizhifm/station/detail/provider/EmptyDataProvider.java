/*
 * Shows a StationEmptyDataView as a list row for detail items with no data. The view is built in
 * code, not inflated. Binding replaces its text only when emptyText is non-empty; otherwise the
 * view keeps the text it already has.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.detail.data.items.DetailMultiItem;
import com.dorvinia.lizhifm.station.detail.views.widgets.StationEmptyDataView;

public class EmptyDataProvider extends LayoutProvider<DetailMultiItem, LayoutProvider.ViewHolder> {
    private String emptyText;

    @Override
    protected void bindItem(@NonNull LayoutProvider.ViewHolder holder, @NonNull DetailMultiItem item, int position) {
        if(!TextUtils.isEmpty(emptyText)) {
            ((StationEmptyDataView) holder.itemView).setEmptyText(emptyText);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The holder's itemView is the StationEmptyDataView itself, which is what allows bindItem
        // to cast it back.
        return new LayoutProvider.ViewHolder(new StationEmptyDataView(parent.getContext()));
    }
}
