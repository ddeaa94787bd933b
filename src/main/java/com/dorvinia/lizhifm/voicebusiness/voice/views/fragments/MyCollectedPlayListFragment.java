/*
 * Lists the playlists the user has collected: playlist type 1, with items selectable. The
 * logged-in user is the owner. BasePlayListFragment takes its starting offset, last-page flag,
 * timestamp and items from a SearchEntryCache kept under its own name. The same four values are
 * written back on destroy, so a new instance resumes from where the previous one stopped. Tapping
 * a playlist posts a click event and opens its details screen.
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

public class MyCollectedPlayListFragment extends BasePlayListFragment {
    /**
     * Both fields are resolved when the fragment is constructed, before any lifecycle call.
     */
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    SearchEntryCache playListCache = SearchEntryCache.getInstance(AppContext.getContext(),
            "FILE_NAME_MY_COLLECTED");

    @Override
    public void onPlayListClick(PlayList playList) {
        // Posts the "my page" label, the playlist id and a fixed 0L, then opens details for that
        // playlist.
        VoiceCobubUtils.postEventPlaylistClick(getContext(),"EVENT_PLAYLIST_CLICK", getString(R.string.playlist_my_page), playList.id, 0L);
        startActivity(PlaylistsDetailsActivity.intentFor(getContext(), playList, playList.id));
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    // 收藏的歌单
    @Override
    public int getPlaylistType() {
        return 1;
    }

    @Override
    public long getOwnerId() {
        // A logged-out user gives owner id 0.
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
        // Runs after super.onDestroy. It stores the adapter items, last-page flag, offset and
        // timestamp that the getInitial* methods above read back.
        playListCache.saveResults(adapter.getItems());
        playListCache.setLoadAll(isLastPage());
        playListCache.saveSearchIndex(getOffset());
        playListCache.saveTimestamp(getTimeStamp());
    }
}
