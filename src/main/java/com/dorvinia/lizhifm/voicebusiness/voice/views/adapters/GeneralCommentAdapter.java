/*
 * Lists comments by id for one source and hands each id to a GeneralCommentListItem, which loads
 * and draws the comment. When the id list is empty, a single sentinel id stands in for it, and
 * that position is drawn with an inflated empty view instead of a comment row. updateComments is
 * the one entry point for new data and also sets the focus range that rows use to pick their
 * highlight state. Page type, jockey and empty-message settings take effect the next time rows are
 * bound.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.GeneralCommentListItem;

import java.util.ArrayList;
import java.util.List;

public class GeneralCommentAdapter extends BaseAdapter {

	private long sourceId;

	private List<Long> commentIds = new ArrayList<Long>();
	private int focusIndex = -1;
	private int focusEnd = 0;

	private int pageType;
	private GeneralCommentListItem.OnLaudListener laudListener;
	private GeneralCommentListItem.OnCommentItemClickListener clickListener;
	private int emptyMessageRes = R.string.program_comments_empty;
	private long jockeyId;
	private boolean showJockeyTag = true;

	public GeneralCommentAdapter(long sourceId, GeneralCommentListItem.OnLaudListener laudListener, GeneralCommentListItem.OnCommentItemClickListener clickListener) {

		this.laudListener = laudListener;
		this.clickListener = clickListener;

		this.sourceId = sourceId;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setEmptyMessageRes(int messageRes) {
		this.emptyMessageRes = messageRes;
	}

	public void setJockeyId(long jockeyId) {
		this.jockeyId = jockeyId;
	}

	public void setShowJockeyTag(boolean show) {
		this.showJockeyTag = show;
	}

	public void updateComments(List<Long> list, int focusIndex, int focusEnd, boolean loading) {
		if (list == null) {
			this.commentIds = new ArrayList<Long>();
		} else {
			// The caller's list is stored by reference, so a sentinel added below also goes into
			// that same list.
			this.commentIds = list;
		}
		// -2 marks the loading placeholder, -1 the empty placeholder
		if (commentIds.isEmpty()) {
			if (loading) {
				commentIds.add(new Long(-2));
			} else {
				commentIds.add(new Long(-1));
			}
		}
		this.focusIndex = focusIndex;
		this.focusEnd = focusEnd;
		notifyDataSetChanged();
	}

	public void clearLoadingPlaceholder() {
		if (isLoadingPlaceholder()) {
			// Passing null replaces the list with an empty one, which then takes the -1 sentinel,
			// turning the loading row into the empty message.
			updateComments(null, focusIndex, focusEnd, false);
		}
	}

	public int getCount() {
		return null == commentIds ? 0 : commentIds.size();
	}

	public boolean isLoadingPlaceholder() {
		return null != commentIds && !commentIds.isEmpty() && commentIds.size() == 1
				&& ((Long) getItem(0)).longValue() == -2;
	}

	/**
	 * A list holding only a sentinel counts as empty, because getItemViewType returns 1 only for a
	 * sentinel at position 0.
	 */
	public boolean isEmpty() {
		return null == commentIds || commentIds.isEmpty()
				|| (commentIds.size() == 1 && getItemViewType(0) == 1);
	}

	public Object getItem(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}

		return commentIds.get(position);
	}

	public long getItemId(int position) {
		if (position < 0 || position >= getCount()) {
			return 0;
		}

		Long id = commentIds.get(position);
		return id.longValue();
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only position 0 is checked for sentinels, because updateComments adds one only to an empty
	 * list.
	 */
	public int getItemViewType(int position) {
		if (position == 0) {
			long id = (Long) getItem(position);
			if (id == -1 || id == -2) {
				return 1;
			}
		}
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View v = convertView;
		if (v == null) {
			switch (type) {
				case 0:
					v = new GeneralCommentListItem(parent.getContext());
					break;
				default:
					// empty
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
					break;
			}
		}
		switch (type) {
			case 0:
				// Focus level passed to the row: position 0 gets 1 when focusIndex is 0 and 2
				// otherwise, the position equal to focusEnd gets 2, and every other row gets 0.
				// For example, with focusEnd 3, rows 1, 2 and 4 get 0 and row 3 gets 2.
				int focus = 2;
				GeneralCommentListItem item = (GeneralCommentListItem) v;
				item.setPageType(pageType);
				if (position == 0) {
					if (focusIndex == 0)
						focus = 1;
				} else if (position == focusEnd) {
				} else {
					focus = 0;
				}
				item.setJockeyId(jockeyId);
				item.setShowJockeyTag(showJockeyTag);
				item.setCommentId(position, getItemId(position), focus, laudListener, clickListener, sourceId);
				break;
			default:
			LzEmptyViewLayout emptyView = null;
				long id = (Long) getItem(position);
				emptyView = (LzEmptyViewLayout) v.findViewById(R.id.empty_view);
				emptyView.setEmptyImageRes(R.drawable.lz_common_empty_comment_icon);

				if (id == -1) {
					if (emptyView != null) {
						emptyView.setEmptyMessage(emptyMessageRes);
						emptyView.showEmpty();
					}
				} else if (id == -2) {
					if (emptyView != null) {
						emptyView.showLoading();
					}
				}
				break;
		}
		return v;
	}
}
