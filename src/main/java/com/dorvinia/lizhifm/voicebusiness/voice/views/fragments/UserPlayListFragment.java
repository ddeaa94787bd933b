/*
 * Shows one user's playlists on top of BasePlayListFragment, which supplies `recyclerView` and
 * `adapter`. The user id given to `newInstance` travels through the arguments into `onCreate` and
 * is then returned as the owner id. The other overrides start the list empty, not on its last
 * page, not selectable, at offset and timestamp zero, with the count shown. Exposure events go out
 * for the visible rows one second after creation and again each time scrolling stops. A row tap
 * sends a click event and opens the playlist detail screen.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserPlayListFragment extends BasePlayListFragment {

    /**
     * Filled in `onCreate` from the arguments and returned by `getOwnerId`.
     */
    private long userId;

    /**
     * The fragment must be built here, because `onCreate` reads this key from `getArguments()`
     * without a null check.
     */
    public static UserPlayListFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_KEY_USER_ID", userId);
        UserPlayListFragment fragment = new UserPlayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong("BUNDLE_KEY_USER_ID");
        // Posted on the main looper so the first report waits one second after creation;
        // `recyclerView` may still be null then, and `reportVisibleExposure` returns early in that
        // case.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisibleExposure(recyclerView);
            }
        }, 1000);
    }

    @Override
    public boolean isInitiallyLastPage() {
        return false;
    }

    @Override
    public int getPlaylistType() {
        return 0;
    }

    @Override
    public int getInitialTimeStamp() {
        return 0;
    }

    @Override
    public int getInitialOffset() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }


    @Override
    public List<PlayList> getPlaylists() {
        // No playlists are given up front, so the list starts with no preset rows.
        return Collections.EMPTY_LIST;
    }

    @Override
    public long getOwnerId() {
        return userId;
    }

    @Override
    public boolean shouldShowPlaylistCount() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once the list settles, so no events are sent while it is still
                // moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure(recyclerView);
                }
            }
        });
    }

    /**
     * Sends one event for each row from the first to the last visible position, inclusive, for
     * which the adapter returns a non-null playlist; with rows 2 to 5 on screen that is four
     * events. Nothing is remembered between calls, so a row still on screen is reported again
     * every time scrolling stops.
     */
    private void reportVisibleExposure(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // This is the session user's id, not the profile owner's `userId` field.
                long userid = SystemUtils.getSessionUserId();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    PlayList item = adapter.getPlayList(i);
                    if (item != null) {
                        List<EventParam> params = new ArrayList<>(2);
                        params.add(new EventParam("userId", userid));
                        params.add(new EventParam("playListId", item.id));
                        EventTracker.reportEventWithCount(getContext(), "EVENT_PROFILE_PLAYLIST_MORE_EXPOSURE", EventTracker.toJsonString(params));
                    }
                }
            }
        }
    }

    @Override
    public void onPlayListClick(PlayList item) {
        // The source label comes from a string resource, and the position is always passed as 0.
        VoiceCobubUtils.postEventPlaylistClick(getContext(), "EVENT_PLAYLIST_CLICK",
                getString(R.string.playlist_user_profile_eng), item.id, 0);
        startActivity(PlaylistsDetailsActivity.intentFor(getContext(), item, item.id));
    }
}
