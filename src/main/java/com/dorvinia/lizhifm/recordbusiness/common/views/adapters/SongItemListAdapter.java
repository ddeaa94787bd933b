/*
 * Wraps songs in SimpleSongItem.SelectableSong entries and shows each one as a SimpleSongItem row,
 * with one select listener shared by all rows. DownloadSongListAdapter builds on this class and
 * only changes the row type.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SimpleSongItem;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongItemListAdapter extends BaseAdapter {
    private Context context;
    private List<SimpleSongItem.SelectableSong> items = new ArrayList<>();
    private SimpleSongItem.OnItemSelectListener selectListener;

    public SongItemListAdapter(Context context, SimpleSongItem.OnItemSelectListener listener) {
        this.context = context;
        selectListener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleSongItem item;
        if (convertView == null) {
            item = new SimpleSongItem(parent.getContext());
        } else {
            item = (SimpleSongItem) convertView;
        }
        // Reads the list directly, so the position must be in range here.
        item.setRSongInfo(items.get(position), selectListener);
        return item;
    }

    public void setSongs(List<SongInfo> songs) {
        // Every call starts from fresh wrappers, so selection flags from earlier data are dropped.
        // Null or empty input leaves the list empty, and the view is notified in every case.
        items.clear();
        if (songs != null && !songs.isEmpty()) {
            int size = songs.size();
            for (int i = 0; i < size; i++) {
                SimpleSongItem.SelectableSong song = new SimpleSongItem.SelectableSong();
                song.songInfo = songs.get(i);
                items.add(song);
            }
        }
        notifyDataSetChanged();
    }
}
