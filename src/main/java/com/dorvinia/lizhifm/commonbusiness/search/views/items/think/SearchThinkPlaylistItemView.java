/*
 * Shows a suggested playlist as a search card: name, owner and cover, plus a play action. setData
 * rebinds these each time and attaches the listener to the action button only, not to the whole
 * row.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A suggested playlist: cover, name and owner; the play button opens it playing (the row click is the provider's).
 */
public class SearchThinkPlaylistItemView extends SearchCardItemView {

    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClick(SearchThinkPlaylist item);
    }

    public SearchThinkPlaylistItemView(Context context) {
        this(context, null);
    }

    public SearchThinkPlaylistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null item returns early, so the view keeps its old text and its old action listener.
     */
    public void setData(final SearchThinkPlaylist item, final OnPlaylistItemClickListener listener) {
        if (item == null) {
            return;
        }
        // With no playlist, the title, subtitle and cover keep whatever a previous bind set.
        if (item.playlist != null) {
            title.setText(StringUtils2.emptyIfNull(item.playlist.name));
            // A missing owner gives an empty subtitle rather than keeping the old one.
            subtitle.setText(item.playlist.owner != null ? StringUtils2.emptyIfNull(item.playlist.owner.name) : "");
            LZImageLoader.getInstance().displayImage(item.playlist.cover, cover);
        }
        action.setText(R.string.search_card_play);
        action.setVisibility(VISIBLE);
        // Only the play action calls back here; a tap elsewhere on the row does not reach this
        // listener.
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlaylistItemClick(item);
                }
            }
        });
    }
}
