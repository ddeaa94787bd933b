/*
 * Binds a cursor of in-progress downloads to DownloadingListItem rows. On each bind the current
 * cursor row is converted into a Download through the download data manager and handed to the
 * item.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadingListItem;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class DownloadingAdapter extends CursorAdapter {

	public DownloadingAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		DownloadingListItem view = new DownloadingListItem(context);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Falls back to a fresh item when the recycled view is null or of another type, so the
		// cast cannot throw.
		DownloadingListItem item = (view != null && view instanceof DownloadingListItem) ? ((DownloadingListItem) view)
				: new DownloadingListItem(context);

		Download download=new Download();
		DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
		item.bindData(download);
	}

}
