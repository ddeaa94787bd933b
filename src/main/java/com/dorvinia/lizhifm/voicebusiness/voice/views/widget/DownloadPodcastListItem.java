/*
 * Builds a row in code: a 48 dp square portrait and, beside it, a name above a count, with 12 dp
 * side padding and half that vertically. bindCursor fills the row from the cursor's current
 * position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * One podcaster of the downloads grouped by podcaster: portrait, name and how many of their
 * programmes are downloaded. Bound from a row of DownloadDataManager.getJockeyGroupCursor (the
 * count first, then the user's columns).
 */
public class DownloadPodcastListItem extends LinearLayout {

    private final ImageView portraitView;
    private final TextView nameView;
    private final TextView countView;

    public DownloadPodcastListItem(Context context) {
        this(context, null);
    }

    public DownloadPodcastListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are dp times density; for example, 48 dp at density 2 is 96 px.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int padding = (int) (12 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
        portraitView = new ImageView(context);
        portraitView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(portraitView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Left padding only, to space the texts from the portrait.
        texts.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        countView = new TextView(context);
        texts.addView(nameView);
        texts.addView(countView);
        addView(texts);
    }

    public void bindCursor(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column, so the cursor must carry the name and
        // thumbnail columns.
        nameView.setText(cursor.getString(cursor.getColumnIndex(UserStorage.UserTable.columns.NAME)));
        // The count is read from column 0 and formatted with voice_download_podcast_count.
        countView.setText(getContext().getString(R.string.voice_download_podcast_count, cursor.getInt(0)));
        LZImageLoader.getInstance().displayImage(
                cursor.getString(cursor.getColumnIndex(UserStorage.UserTable.columns.PTR_THUMB_FILE)), portraitView);
    }
}
