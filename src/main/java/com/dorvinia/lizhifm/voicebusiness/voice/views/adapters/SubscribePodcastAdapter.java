/*
 * Lists podcasts by id for one user, reusing SubscribePodcastItem rows and handing each row its id
 * together with the user id so the row can fill itself. Ids only grow, through addItems, which
 * appends and then refreshes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribePodcastItem;

import java.util.ArrayList;
import java.util.List;

public class SubscribePodcastAdapter extends BaseAdapter {

	private List<Long> itemIds = new ArrayList<>();
	private Context context;
	/**
	 * Boxed from the constructor's primitive argument, so it is never null.
	 */
	private Long userId;
	private SubscribePodcastItem.SubscribePodcastItemListener listener;

	public SubscribePodcastAdapter(Context context, final long userId, final SubscribePodcastItem.SubscribePodcastItemListener listener) {
		this.context = context;
		this.userId = userId;
		this.listener = listener;
	}

	public int getCount() {
		return itemIds.size();
	}

	public Object getItem(int position) {
		if (position < 0 || position > itemIds.size()) {
			return null;
		}
		return itemIds.get(position);
	}

	public long getItemId(int position) {
		if (position < 0 || position > itemIds.size()) {
			return 0;
		}

		return itemIds.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribePodcastItem item = null;
		if (convertView == null) {
			item = new SubscribePodcastItem(context);
			item.setListener(listener);
		} else {
			item = (SubscribePodcastItem) convertView;
		}

		// Every row is bound with true as the third argument, whatever its position.
		item.setUserId(userId, getItemId(position), true);

		return item;
	}

	public void addItems(List<Long> data) {

		// Null or empty input adds nothing but still triggers a refresh.
		if (data != null && data.size() > 0) {
			itemIds.addAll(data);
		}
		notifyDataSetChanged();
	}

}
