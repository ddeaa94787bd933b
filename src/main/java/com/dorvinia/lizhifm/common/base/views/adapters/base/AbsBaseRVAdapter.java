/*
 * Base RecyclerView adapter that keeps its own copy of a data list and adds one loading footer row
 * after the data. getItemCount reserves the extra slot, getItemViewType marks it as type 2, and
 * createHolder wraps the single shared footer view for that type and asks the subclass for item
 * views otherwise. bindViewHolder passes only data positions on to bindItem. setLoading shows or
 * hides the footer, and the list mutators refresh the whole adapter.
 */
package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ListLoadingFooterView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RV基础Adapter
 *
 */
public abstract class AbsBaseRVAdapter<T> extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; the constructor copies the caller's items into it rather than
     * keeping the caller's list.
     */
    protected List<T> items = new ArrayList<>();
    protected boolean loading;
    protected Context context;
    protected OnRVClickListener clickListener;
    protected ListLoadingFooterView loadingFooter;

    /**
     * 条目点击回调
     */
    public interface OnRVClickListener<T> {
        void onItemClickListener(ViewGroup parent, View v, T o, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RVViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AbsBaseRVAdapter(Context context, List<T> items, OnRVClickListener clickListener) {
        this.context = context;
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.clickListener = clickListener;
        // One footer view is built per adapter and reused by every footer holder;
        // setLoading(false) below starts it hidden.
        ListLoadingFooterView view = new ListLoadingFooterView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        this.loadingFooter = view;
        setLoading(false);
    }

    @Override
    public int getItemViewType(int position) {
        // There are only two types: with 3 items the count is 4, position 3 is the footer (2), and
        // positions 0 to 2 are items (1).
        return isFooterPosition(position) ? 2 : 1;
    }

    protected int getViewType(int position) {
        return 0;
    }

    public RVViewHolder createHolder(ViewGroup parent, int viewType) {
        RVViewHolder holder;
        if (viewType == 2) {
            holder = RVViewHolder.create(context, parent, loadingFooter);
        } else {
            // The viewType that reaches here is always 1, since getItemViewType returns only 1 or
            // 2.
            final View view = createItemView(parent, viewType);
            if (view != null) {
                holder = RVViewHolder.create(context, parent, view);
            } else {
                // This is the fallback when the subclass builds no view; it passes getViewType's
                // int, which is 0 unless overridden.
                holder = RVViewHolder.create(context, parent, getViewType(viewType));
            }
        }
        return holder;
    }

    public abstract void bindItem(RVViewHolder holder, T item, int position);

    public abstract View createItemView(ViewGroup parent, int viewType);

    public void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        // The footer position equals items.size(), so this guard limits bindItem to data rows.
        if (position < items.size()) {
            bindItem(holder, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        boolean empty = items == null || items.isEmpty();
        // An empty list yields 0, so no footer row appears until there is data.
        return empty ? 0 : items.size() + 1;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingFooter != null) {
            loadingFooter.setVisibility(loading ? View.VISIBLE : View.GONE);
        } else {
            LogUtils.error("%s , mListLoadingFooterView is null", getClass().getName());
        }
    }

    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    public boolean isLastItem(int position) {
        // This checks the last data row, which sits just before the footer.
        return position >= 0 && items != null && !items.isEmpty() && position == items.size() - 1;
    }

    public boolean isLoading() {
        return loading;
    }

    public void addUniqueItems(List<T> appendItems) {
        if (appendItems != null) {
            for (T item : appendItems) {
                // contains uses equals and also sees items added earlier in this loop, so
                // duplicates inside appendItems are dropped too; the whole list is refreshed even
                // if nothing was added.
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        // This returns the live list, so changes made through it bypass notification.
        return items;
    }

}
