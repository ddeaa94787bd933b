/*
 * Shows the exactly hit playlist in the card layout with a play button. The bound
 * SearchHitResultPlaylist is kept as the view's tag, not in a field. The row and the button both
 * send that tag and the stored position to the same listener. The row goes to onItemClick and the
 * button to onHitItemPlayerButtonClick, so the listener tells the two apart by method.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The exactly hit playlist at the top of the combined results; the row opens it, the button opens
 * it playing.
 */
public class SearchHitResultPlaylistItemView extends SearchCardItemView implements View.OnClickListener {

    /**
     * position and listener are set in bindSearchResult and read by both click handlers.
     */
    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchHitResultPlaylistItemView(Context context) {
        this(context, null);
    }

    public SearchHitResultPlaylistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        action.setText(R.string.search_card_play);
        action.setVisibility(VISIBLE);
        setOnClickListener(this);
        // The button has its own click listener, so a tap on it goes to onHitItemPlayerButtonClick
        // and not to the row's onItemClick.
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHitItemPlayerButtonClick(getTag(), position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
    }

    public void bindSearchResult(SearchHitResultPlaylist hitPlaylist, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // Requires a playlist; otherwise the old tag, position and texts stay in place.
        if (hitPlaylist == null || hitPlaylist.playlist == null) {
            return;
        }
        setTag(hitPlaylist);
        this.position = position;
        this.listener = listener;
        title.setText(StringUtils2.emptyIfNull(hitPlaylist.playlist.name));
        // A playlist without an owner gets an empty subtitle rather than failing on owner.name.
        subtitle.setText(hitPlaylist.playlist.owner != null ? StringUtils2.emptyIfNull(hitPlaylist.playlist.owner.name) : "");
        LZImageLoader.getInstance().displayImage(hitPlaylist.playlist.cover, cover);
    }
}
