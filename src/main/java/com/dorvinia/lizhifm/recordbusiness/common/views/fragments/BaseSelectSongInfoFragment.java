/*
 * Base screen for picking songs: it keeps a song list view, its adapter and a song map for
 * subclasses, and passes select and deselect events to at most one listener set from outside.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.SongItemListAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.HashMap;

public class BaseSelectSongInfoFragment extends BaseFragment {

    protected SwipeLoadListView songListView;

    protected OnSongSelectedListener songSelectedListener;

    private HashMap<Integer, SongInfo> selectedSongs = new HashMap<>();

    protected SongItemListAdapter songAdapter;

    public void setOnSongSelectedListener(OnSongSelectedListener songSelectedListener) {
        this.songSelectedListener = songSelectedListener;
    }

    protected void initListView() {
        if (songListView == null) {
            return;
        }
    }

    /**
     * Null songs are dropped before the listener is called, so the listener never gets a null
     * song; with no listener set, the call does nothing.
     */
    protected void notifySongSelected(boolean enabled, SongInfo song) {
        if (song == null) {
            return;
        }
        if (songSelectedListener != null) {
            songSelectedListener.onSongSelected(enabled, song);
        }
    }

    /**
     * The callback gets the same flag that was passed to notifySongSelected: true when a song was
     * chosen, false when it was cleared.
     */
    public interface OnSongSelectedListener {

        void onSongSelected(boolean selected, SongInfo song);
    }
}
