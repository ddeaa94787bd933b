/*
 * Feeds a list view with one user's moments. The adapter copies that user's moment ids from
 * MomentsCache when it is built and again on every notifyDataSetChanged. It looks up each row's
 * Moment in the cache by id only when the row is drawn. Each row is a MomentListItem that is
 * created once with the parent's side padding and the two listeners, then rebound for each
 * position.
 */
package com.dorvinia.lizhifm.activities.moments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.activities.moments.views.MomentListItem;

import java.util.ArrayList;

public class MomentListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The adapter keeps its own copy of the ids, so later changes to the cache's list appear only
	 * after notifyDataSetChanged copies them again.
	 */
	private ArrayList<Long> momentIds = new ArrayList<>();
	private long userId;
	private MomentListItem.OnCommentClickListener commentClickListener;
	private MomentListItem.CacheListener cacheListener;

	public MomentListAdapter(Context context, long userId, MomentListItem.OnCommentClickListener commentClickListener, MomentListItem.CacheListener cacheListener)
	{
		this.context = context;
		this.userId = userId;
		this.commentClickListener = commentClickListener;
		this.momentIds.addAll(MomentsCache.getInstance().getMomentIds(userId));
		this.cacheListener = cacheListener;
	}

	@Override
	public int getCount()
	{
		return this.momentIds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return MomentsCache.getInstance().getMoment(momentIds.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the moment id itself, not the position.
		return this.momentIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MomentListItem itemView = null;
		if (convertView != null)
		{
			// A recycled view keeps the padding and listeners it got when it was created, so only
			// the show type and the moment are rebound.
			itemView = (MomentListItem) convertView;
		}
		else
		{
			itemView = new MomentListItem(context);
			itemView.setParentPaddingLeftAndRight(parent.getPaddingLeft(), parent.getPaddingRight());
			itemView.setOnCommentClickListener(commentClickListener);
			itemView.setCacheListener(cacheListener);
		}

		// The first argument is true only for the top row, and the second depends only on whether
		// userId is positive.
		itemView.setShowType(position == 0, userId > 0 ? 3 : 1);
		itemView.bindMoment(MomentsCache.getInstance().getMoment(this.momentIds.get(position)));

		return itemView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The id copy must be refreshed before super is called, so the list reads the new count
		// and ids.
		this.momentIds.clear();
		this.momentIds.addAll(MomentsCache.getInstance().getMomentIds(userId));
		super.notifyDataSetChanged();
	}
}
