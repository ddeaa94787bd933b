/*
 * Turns each row of a downloads cursor into a DownloadedListItem. New rows get the shared listener
 * and more-button visibility. On every bind, the current cursor row is copied into a fresh
 * Download object that the item renders.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListItem;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class DownloadedAdapter extends CursorAdapter {

	private DownloadedListItem.DownloadedListItemListener listener;
	private boolean hideMoreButton;
	
	public DownloadedAdapter(Context context, Cursor c, boolean autoRequery, DownloadedListItem.DownloadedListItemListener listener) {
		super(context, c, autoRequery);
		this.listener = listener;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		DownloadedListItem view = new DownloadedListItem(context);
		// Visibility and listener are set only when the view is created, because bindView reuses
		// views without touching either.
		view.setMoreButtonVisable(!hideMoreButton);
		view.setDownloadedListItemListener(listener);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DownloadedListItem item = ((DownloadedListItem) view);
		if (item == null) {
			item = new DownloadedListItem(context);
		}
		// A fresh Download is built on each bind and filled from the cursor's current row by the
		// download data manager singleton.
		Download download=new Download();
		DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
		item.bindData(download);
	}

}
