/*
 * Clears a cache by passing the context and playlistName to SearchEntryCache.getInstance and
 * calling clear on the result. Each call targets the instance those two values yield.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IUserPlaylistsCacheManagerService;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.SearchEntryCache;

public class UserPlaylistsCacheManagerServiceImpl implements IUserPlaylistsCacheManagerService {

    @Override
    public void clear(Context context, String playlistName) {
        SearchEntryCache.getInstance(context, playlistName).clear();
    }
}
