/*
 * Lists songs as square LiveSoundItem cells, three per row, each bound to one SongInfo from an
 * internal list that setSongs replaces as a whole.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveSoundItem;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter {
    private List<SongInfo> songs;

    public SongListAdapter() {
        songs = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current songs stay; otherwise the items are copied into the
     * adapter's own list.
     */
    public void setSongs(List<SongInfo> songs) {
        if (songs != null) {
            this.songs.clear();
            this.songs.addAll(songs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int i) {
        return i >= 0 && i < getCount() ? songs.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LiveSoundItem liveSoundItem = (LiveSoundItem) view;
        if (null == liveSoundItem) {
            liveSoundItem = new LiveSoundItem(viewGroup.getContext());
            // Screen width less 76dp, split three ways and used for both sides. Example: 1080 px
            // at density 3 gives about (1080 - 228) / 3 = 284 px.
            int width = (ScreenUtils.getScreenWidth(AppContext.getContext()) - ScreenUtils.dpToPx(AppContext.getContext(), 76.0F)) / 3;
            liveSoundItem.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }

        liveSoundItem.bindSongInfo((SongInfo) getItem(i));
        return liveSoundItem;
    }
}
