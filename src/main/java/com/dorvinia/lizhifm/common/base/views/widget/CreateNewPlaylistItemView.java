/*
 * Builds a one-line text row in code: centred vertically, at least 56 dp high, 16 dp side padding,
 * 16 sp text, and the create-playlist string.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/** The "new playlist" row at the top of the add-to-playlist list. */
public class CreateNewPlaylistItemView extends TextView {

    public CreateNewPlaylistItemView(Context context) {
        this(context, null);
    }

    public CreateNewPlaylistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts dp to pixels: at a density of 3, 56 dp is 168 px.
        setMinHeight((int) (56 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setText(R.string.common_views_create_playlist);
    }
}
