/*
 * Base list adapter that keeps its own copy of the items and builds each row through three
 * subclass hooks. Replacing or appending items must happen on the main thread, or checkMainThread
 * throws. getView calls createView only when no recycled row is passed in. It then stores the
 * child views named by getViewIds in a ViewCache set as the row's tag, and calls bindView with
 * that cache whenever the index falls inside the list.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<TItem> extends BaseAdapter {
	protected LayoutInflater inflater = null;
	protected Context context;
	public List<TItem> items;

	public ItemListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	protected void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Make sure the content of your adapter is modified from UI thread");
		}
	}

	@Override public int getCount() {
		return items.size();
	}

	/**
	 * The list is copied, so later changes the caller makes to its own list don't reach the
	 * adapter. An input that ListUtils reports empty becomes a fresh empty list.
	 */
	public void setItems(List<TItem> list) {
		checkMainThread();
		if(ListUtils.isEmpty(list)) {
			this.items = new ArrayList<>();
		} else {
			this.items = new ArrayList<>(list);
		}
		this.notifyDataSetChanged();
	}

	public void addItems(List<TItem> list) {
		checkMainThread();
		if(list != null && list.size() > 0) {
			items.addAll(new ArrayList<>(list));
			notifyDataSetChanged();
		}
	}

	
	@Override public Object getItem(int index) {
		if (!ListUtils.isEmpty(items) && index < items.size() && index >= 0) {
			return items.get(index);
		} return null;
	}

	public TItem getItemAt(int index) {
		if (!ListUtils.isEmpty(items) && index < items.size() && index >= 0) {
			return items.get(index);
		} return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public abstract View createView(LayoutInflater inflater, int index);

	public abstract void bindView(int index, View view, ViewCache cache);

	public abstract int[] getViewIds(int index);


	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		if (contentView == null) {

			ViewCache unitCache = new ViewCache();
			contentView = createView(inflater, index);

			// A null row from createView is returned as is, and binding is skipped.
			if(contentView == null)
				return null;

			int[] ids = getViewIds(index);

			if(ids == null)
				ids = new int[0];

			// Ids with no matching child are left out of the cache, so ViewCache.get returns null
			// for them.
			for(int id : ids) {
				View view = contentView.findViewById(id);
				if(view != null)
					unitCache.put(id, view);
			}

			contentView.setTag(unitCache);
		}		
		// A recycled row is expected to carry the ViewCache it was tagged with when this method
		// created it.
		ViewCache viewCache = (ViewCache) contentView.getTag();

		if(index >= 0 && !ListUtils.isEmpty(items) && index < items.size()) {
			bindView(index, contentView, viewCache);
		}
		
		return contentView;
	}
}
