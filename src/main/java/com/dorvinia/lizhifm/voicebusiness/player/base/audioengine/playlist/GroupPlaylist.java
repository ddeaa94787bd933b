/*
 * Plays the playlist that a screen has stored in PlayListDataManagerProvider's shared editor.
 * Voice ids and the name are read from that editor on each call. Ids are used only while the
 * editor holds this playlistId. loadNextPage asks PlaylistDataLoader for the page that follows the
 * ids already held.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.List;

/**
 * A playlist (type 17) whose voices a screen put in PlayListDataManagerProvider's cache; more
 * pages come from the playlist data request.
 */
public class GroupPlaylist extends BasePlaylist {
    private long playlistId;

    public GroupPlaylist(long playlistId) {
        this.playlistId = playlistId;
    }

    private PlayListDataManagerProvider.PlaylistCacheEditor cache() {
        return PlayListDataManagerProvider.getCacheEditor(AppContext.getContext());
    }

    @Override
    public long getGroupId() {
        return playlistId;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public String getPlayListName() {
        String name = cache().getPlaylistName();
        return name != null ? name : "";
    }

    @Override
    public List<Long> getVoiceIdList() {
        PlayListDataManagerProvider.PlaylistCacheEditor cache = cache();
        // Another playlist in the shared cache gives this list no voices.
        return processVoiceIdList(cache.getPlaylistId() == playlistId ? cache.getVoiceIds() : null);
    }

    @Override
    public boolean hasNextPage() {
        // No further page once the cache is marked as fully loaded, even if the page flag is still
        // set.
        return super.hasNextPage() && !cache().isLoadAll();
    }

    @Override
    public boolean loadNextPage(int count) {
        if (!hasNextPage()) {
            return false;
        }
        // The offset is the current count: with 20 ids held and count 10, the request starts at
        // 20. True only means the request was sent.
        PlaylistDataLoader.getInstance().requestPlaylistData(getType(), playlistId,
                getVoiceIdList().size(), count, cache().getTimestamp(), hasPrePage() ? 1 : 0);
        return true;
    }
}
