/*
 * Adapts any RecyclerView adapter for drag sorting by handing view creation, binding and item
 * count to it unchanged.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class DragSortAdapterWrapper extends DragSortAdapter {
    protected RecyclerView.Adapter wrappedAdapter;

    public DragSortAdapterWrapper(@NonNull RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    /**
     * Null makes the inherited onMove skip reordering, so only notifyItemMoved runs and the
     * wrapped adapter's data keeps its order.
     */
    @Override
    public List getItems() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }
}
