/*
 * Shows the background music list held by a BackgroundMusicManager, one RecordBgMusicItem row per
 * song, and hands each row the shared item listener. Every count and lookup reads the manager's
 * list afresh, so the rows follow whatever that list holds at the moment the list view asks.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.recordbusiness.common.managers.BackgroundMusicManager;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicItem;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class BgMusicAdapter extends BaseAdapter {
    private RecordBgMusicItem.Listener listener;
    private BackgroundMusicManager manager;

    public BgMusicAdapter(RecordBgMusicItem.Listener listener, BackgroundMusicManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return manager.getMusicList().size();
    }

    @Override
    public Object getItem(int position) {
        return manager.getMusicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordBgMusicItem item;
        if (convertView == null) {
            item = new RecordBgMusicItem(parent.getContext());
        } else {
            item = (RecordBgMusicItem) convertView;
        }
        // The position goes to the row together with the song, so a recycled row is fully rebound
        // with its new index and the same listener.
        item.setSongInfo(manager.getMusicList().get(position), position, listener);
        return item;
    }
}
