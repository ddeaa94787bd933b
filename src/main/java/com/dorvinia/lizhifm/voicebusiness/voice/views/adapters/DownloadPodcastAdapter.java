/*
 * Adapts a database cursor of downloaded podcasts into list rows: each new row is a
 * DownloadPodcastListItem that reads its own fields from the cursor, and the caller closes the
 * cursor through closeCursor.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadPodcastListItem;

public class DownloadPodcastAdapter extends CursorAdapter {
	/**
	 * Set only in the constructor, so closeCursor closes that first cursor and not any cursor
	 * swapped in later through the base adapter.
	 */
	private Cursor mCursor;

	public DownloadPodcastAdapter(Context context, Cursor c) {
		super(context, c, true);
		mCursor = c;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		return new DownloadPodcastListItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		DownloadPodcastListItem item = (DownloadPodcastListItem) view;
		if (null != item) {
			item.bindCursor(cursor);
		}
	}

	public void closeCursor() {
		if (mCursor != null) {
			mCursor.close();
		}
	}

}
