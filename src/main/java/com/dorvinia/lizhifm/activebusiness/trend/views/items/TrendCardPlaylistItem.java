/*
 * Trend card whose content area is a single playlist view, created once in createContentView and
 * refilled on each bindContent with the card's listener, cobubTab, position, trend and style.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardPlaylistView;

/**
 * Trend card whose content is a shared playlist.
 */
public class TrendCardPlaylistItem extends BaseTrendCardItem {

    private TrendCardPlaylistView playlistView;

    public TrendCardPlaylistItem(Context context) {
        this(context, null);
    }

    public TrendCardPlaylistItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        playlistView = new TrendCardPlaylistView(getContext());
        return playlistView;
    }

    @Override
    protected void bindContent() {
        // Relies on createContentView having run first, since playlistView is only assigned there.
        playlistView.setTrendCardItemListener(listener);
        playlistView.setCobubTab(cobubTab);
        playlistView.setData(position, trend, style);
    }
}
