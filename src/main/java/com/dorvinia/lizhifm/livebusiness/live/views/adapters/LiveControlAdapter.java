/*
 * Reads the cards in list order through getItem. getView reuses a recycled item when possible,
 * passes it the current listener and binds the card at that position.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveCardInfo;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveControlMoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the live room's "more" panel (function entries and emotions), one
 * LiveControlMoreItem each; clicks go to the listener set here.
 */
public class LiveControlAdapter extends BaseAdapter {

    private List<LiveCardInfo> items = new ArrayList<>();
    private LiveControlMoreItem.OnItemClickListener listener;

    public void setItems(List<LiveCardInfo> items) {
        // Null becomes an empty list, so getCount and getItem never work on null. A non-null list
        // is kept as the same reference, not copied.
        this.items = items != null ? items : new ArrayList<LiveCardInfo>();
    }

    public void setOnItemClickListener(LiveControlMoreItem.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LiveCardInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of convert view is not reused, and a new item is created.
        LiveControlMoreItem itemView = convertView instanceof LiveControlMoreItem
                ? (LiveControlMoreItem) convertView : new LiveControlMoreItem(parent.getContext());
        // The listener is set again on every bind, so a recycled item always uses the one most
        // recently passed to the adapter.
        itemView.setOnItemClickListener(listener);
        itemView.bindItem(getItem(position));
        return itemView;
    }
}
