/*
 * Answers the current playlist id on each call by getting the PlaylistCacheEditor for the given
 * context from PlayListDataManagerProvider and reading its getPlaylistId.
 * PlayListManagerServiceImpl obtains its data manager from the same provider.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListsPlayList;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;

public class PlayListsPlayListImpl implements IPlayListsPlayList {
    @Override
    public long getPlaylistId(Context context) {
        return PlayListDataManagerProvider.getCacheEditor(context).getPlaylistId();
    }
}
