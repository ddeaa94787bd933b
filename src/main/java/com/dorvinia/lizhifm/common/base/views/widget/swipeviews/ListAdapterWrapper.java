/*
 * Forwards each shown override to the wrapped adapter. Methods that are not overridden, such as
 * observer registration and areAllItemsEnabled, keep BaseAdapter's behaviour. Because of this, the
 * list hears of changes only when notifyDataSetChanged is called on the wrapper, not on the inner
 * adapter.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** Hands a ListAdapter to a list through an adapter whose change notices the list can send itself. */
public class ListAdapterWrapper extends BaseAdapter {

    /**
     * Must be non-null, since every forwarding method dereferences it.
     */
    private final ListAdapter mAdapter;

    public ListAdapterWrapper(ListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }
}
