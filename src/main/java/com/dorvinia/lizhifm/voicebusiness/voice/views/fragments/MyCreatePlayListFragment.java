/*
 * Lists the playlists the user has created: playlist type 0, with items not selectable, for the
 * logged-in user. Its paging state comes from a SearchEntryCache under a name separate from the
 * collected list, so the two lists never share cached results. Items, last-page flag, offset and
 * timestamp are saved back when the fragment is destroyed. A tap posts a click event and opens the
 * playlist's details screen.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.SearchEntryCache;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;

import java.util.List;

public class MyCreatePlayListFragment extends BasePlayListFragment {
    /**
     * The session helper and the cache are fetched once, at construction.
     */
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    SearchEntryCache playListCache = SearchEntryCache.getInstance(AppContext.getContext(),
            "FILE_NAME_MY_CREATE");
    @Override
    public void onPlayListClick(PlayList playList) {
        // The event carries the "my page" label, the playlist id and 0L.
        VoiceCobubUtils.postEventPlaylistClick(getContext(),"EVENT_PLAYLIST_CLICK", getString(R.string.playlist_my_page), playList.id, 0L);
        startActivity(PlaylistsDetailsActivity.intentFor(getContext(), playList, playList.id));
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    // 创建的歌单
    @Override
    public int getPlaylistType() {
        return 0;
    }

    @Override
    public long getOwnerId() {
        // Returns 0 as the owner when nobody is logged in.
        return sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : 0L;
    }

    @Override
    public int getInitialOffset() {
        return playListCache.getSearchIndex();
    }

    @Override
    public boolean isInitiallyLastPage() {
        return playListCache.isLoadAll();
    }

    @Override
    public int getInitialTimeStamp() {
        return playListCache.getTimestamp();
    }

    @Override
    public List<PlayList> getPlaylists() {
        return playListCache.getResults();
    }

    @Override
    public boolean shouldShowPlaylistCount() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current adapter items and paging values so the next instance starts from them
        // through the getInitial* methods.
        playListCache.saveResults(adapter.getItems());
        playListCache.setLoadAll(isLastPage());
        playListCache.saveSearchIndex(getOffset());
        playListCache.saveTimestamp(getTimeStamp());
    }
}
