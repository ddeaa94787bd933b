/*
 * Minimal RecyclerView adapter with no footer: one row per element of its own list, bound through
 * the holder's helper. createHolder wraps the subclass's item view. bindViewHolder calls bindItem
 * and then, if a click listener is set, attaches a click handler to the row view that forwards to
 * that AdapterView-style listener. setItems replaces the list contents and refreshes everything.
 */
package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * RV基础Adapter
 *
 */
public abstract class SimpleRVAdapter<T> extends RecyclerView.Adapter {

    public List<T> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SimpleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling goes through recycleViewHolder so subclasses can override it; the default just
        // calls the framework method.
        recycleViewHolder((SimpleViewHolder) holder);
    }

    public SimpleRVAdapter(List<T> items) {
        if(items != null){
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = createItemView(parent, viewType);
        return new SimpleViewHolder(view);
    }

    public void recycleViewHolder(SimpleViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public abstract void bindItem(ViewHolderHelper holder, int position, T item);

    public abstract View createItemView(ViewGroup parent, int viewType);

    public void bindViewHolder(final SimpleViewHolder holder, final int position) {
        bindItem(holder.getHelper(), position, getItem(position));
        final View view = getItemView(holder);
        if(itemClickListener != null && view != null) {
            // The handler is attached at bind time, so a listener set after rows are bound only
            // reaches rows bound later.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // This reports the position captured when the row was bound, and a null
                    // parent.
                    itemClickListener.onItemClick(null, view, position, holder.getItemId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public View getItemView(SimpleViewHolder holder){
        return holder.itemView;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        // Passing null leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
