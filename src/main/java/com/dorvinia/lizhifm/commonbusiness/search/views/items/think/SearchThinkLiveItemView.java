/*
 * Shows a suggested live room as a search card: the room name as title, the host as subtitle, a
 * cover, and a "living" action label. setData rebinds these fields each time and replaces the
 * click listener on the whole row.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A suggested live room: cover, name and host; a click on the row goes to the listener.
 */
public class SearchThinkLiveItemView extends SearchCardItemView {

    /**
     * Receives the clicked suggestion object itself, not a position.
     */
    public interface OnLiveItemClickListener {
        void onLiveItemClick(SearchThinkLive item);
    }

    public SearchThinkLiveItemView(Context context) {
        this(context, null);
    }

    public SearchThinkLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null item returns at once, keeping the previous content and click listener.
     */
    public void setData(final SearchThinkLive item, final OnLiveItemClickListener listener) {
        if (item == null) {
            return;
        }
        // Without a simpleLiveCard the text and cover are not touched, so a recycled view keeps
        // showing the previous room's name and cover.
        if (item.simpleLiveCard != null) {
            title.setText(StringUtils2.emptyIfNull(item.simpleLiveCard.name));
            subtitle.setText(StringUtils2.emptyIfNull(item.simpleLiveCard.jockeyName));
            LZImageLoader.getInstance().displayImage(item.simpleLiveCard.image, cover);
        }
        action.setText(R.string.search_living_tag);
        action.setVisibility(VISIBLE);
        // Each bind replaces the row's listener, so clicks always report the latest item.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiveItemClick(item);
                }
            }
        });
    }
}
