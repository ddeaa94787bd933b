/*
 * Shows a paged list of playlists for one owner in a RecyclerView and keeps each visible row's
 * details in sync with the server. Subclasses supply the owner, the list type, a preloaded list
 * and the starting paging state, and the fragment seeds its offset, timestamp and last-page flag
 * from them. List pages are requested ten at a time on resume, on a retry tap and when scrolling
 * reaches the end. Each reply arrives through end(), which updates the adapter, paging state and
 * empty view. Whenever scrolling settles, and after each handled list reply, the ids of the
 * visible rows are sent in a second request whose reply updates those rows.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistProperty;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceIdsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.UserPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.PlaylistSetAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses decide which playlists are shown and whether rows are selectable; the base class owns
 * paging, network callbacks and the empty, loading and error views.
 */
public abstract class BasePlayListFragment extends BaseFragment implements ITNetSceneEnd, PlaylistSetAdapter.OnAdapterListener {

    private Unbinder unbinder;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LzEmptyViewLayout mEmptyView;


    PlaylistSetAdapter adapter;
    private UserPlaylistsScene playlistsScene;
    private VoiceIdsScene syncScene;


    /**
     * Sent with every list request and replaced by the reply's timestamp whenever the reply
     * carries one.
     */
    private int timeStamp;
    /**
     * Where the next scrolled or retried page starts, set to the scene's count plus 10 after a
     * page with playlists arrives.
     */
    private int offset;
    /**
     * True while a list request is in flight; requestPlaylists refuses to send a second one until
     * end() clears it.
     */
    private boolean loading;
    /**
     * Once true, scroll and retry requests are skipped, and the adapter's loading row is turned
     * off.
     */
    private boolean lastPage;





    /**
     * Pages in more playlists as the user scrolls down, and reports the visible rows once
     * scrolling stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();


            // With 20 items and row 19 visible while moving down (dy > 0), the next page is
            // requested; scrolling up, or any request already in flight, does nothing.
            if (!loading && !lastPage && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                requestPlaylists(getOwnerId(), offset, timeStamp, lastPage);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reporting only when idle avoids a sync request for every frame of a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisiblePlaylists();
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners live from onCreate to onDestroy, beyond the view's lifetime, so end() may run
        // after the views are unbound and mEmptyView is null.
        registerNetSceneObservers();
        // Paging state comes from the subclass before any request is sent.
        this.offset = getInitialOffset();
        this.lastPage = isInitiallyLastPage();
        this.timeStamp = getInitialTimeStamp();
    }

    private void registerNetSceneObservers() {
        NetworkState.getNetCore().addNetSceneEndListener(5635, this);
        NetworkState.getNetCore().addNetSceneEndListener(5640, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetSceneObservers();
    }

    private void unregisterNetSceneObservers() {
        NetworkState.getNetCore().removeNetSceneEndListener(5635, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5640, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_my_playlist, null);
        // Binding must run before initViews, which uses recyclerView and mEmptyView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclass's preloaded playlists fill the list before any network reply, and the
        // loading row shows only if more pages may exist.
        adapter.addUniqueItems(getPlaylists());

        adapter.setLoading(!lastPage);
        showLoadingIfEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks again from offset 0 with the last-page check forced off; it is still
        // skipped while another list request is in flight.
        requestPlaylists(getOwnerId(), 0, timeStamp, false);
    }

    protected void initViews() {
        adapter = new PlaylistSetAdapter(getContext(), null, this);
        adapter.setShowDetail(isSelectable());
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        PlaylistItemDecoration decoration = new PlaylistItemDecoration();
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(scrollListener);

        // Retry resends from the stored offset and timestamp, so it does nothing once the last
        // page is known.
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlaylists(getOwnerId(), offset, timeStamp, lastPage);
            }
        });
    }


    /**
     * Sends one page request of 10 playlists and keeps the scene so end() can recognise its reply
     * by identity.
     */
    private void requestPlaylists(long targetUserId, int offset, int timeStamp, boolean isLastPage) {
        if (!loading && !isLastPage) {
            loading = true;
            showLoadingIfEmpty();
            int type = getPlaylistType();
            playlistsScene = new UserPlaylistsScene(targetUserId, type, offset, 10, timeStamp);
            NetworkState.getNetCore().send(playlistsScene);
        }
    }


    /**
     * Collects the ids of playlists in the visible range and sends them in one sync request;
     * positions where the adapter returns no playlist are skipped.
     */
    private void reportVisiblePlaylists() {
        if (recyclerView != null) {
            List<Long> voiceIds = new LinkedList<>();
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            // Both positions are NO_POSITION when nothing is laid out, so no ids are collected and
            // nothing is sent.
            if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    PlayList playlist = adapter.getPlayList(i);
                    if (playlist != null) {
                        voiceIds.add(playlist.id);
                    }
                }
            }

            if (!voiceIds.isEmpty()) {
                // Cancelling the previous sync request leaves only the latest visible range
                // pending.
                if (syncScene != null) {
                    NetworkState.getNetCore().cancel(syncScene);
                }
                syncScene = new VoiceIdsScene(voiceIds);
                NetworkState.getNetCore().send(syncScene);
            }
        }
    }

    /**
     * Shows the loading view only while a request is in flight and the list has no data.
     */
    void showLoadingIfEmpty() {
        if (this.adapter == null || this.adapter.isDataEmpty()) {
            if (loading) {
                mEmptyView.showLoading();
            }
        }
    }

    private void showEmptyState() {
        mEmptyView.setEmptyImageRes(R.drawable.lz_common_empty_playlist_icon);
        mEmptyView.setEmptyMessage(getString(R.string.playlists_empty));
        mEmptyView.showEmpty();
    }

    /**
     * Used after a failed list request: existing rows or a request still in flight keep the
     * content showing; otherwise the network error view appears.
     */
    void refreshEmptyState() {
        if ((adapter != null && !adapter.isDataEmpty()) || loading) {
            mEmptyView.showContent();
        } else {
            mEmptyView.showNetError();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Replies are matched by reference to the latest scenes, so a reply from an older scene is
     * ignored.
     */
    @Override
    public void end(int type, int errorCode, String errorMsg, NetScene scene) {
        if (scene == playlistsScene) {
            // Clearing the flag first lets scrolling or retry request again whatever the reply
            // holds.
            loading = false;
            boolean isShowEmptyState = false;
            boolean isRequestSuccess = false;

            if (mEmptyView != null) {
                mEmptyView.showContent();
            }

            // Only type 0 or 4 with an error code below 246 counts as a reply; anything else falls
            // through to refreshEmptyState.
            if ((type == 0 || type == 4) && errorCode < 246) {
                isRequestSuccess = true;
                LZPodcastBusinessPtlbuf.ResponseUserPlaylists response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.UserPlaylistsScene) playlistsScene.reqResp.getResponse()).response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:

                            // When the scene's count is 0, the reply replaces the whole list, and
                            // the empty state is chosen only here, from the number of playlists
                            // returned.
                            if (playlistsScene.count == 0) {
                                adapter.clearItems();
                                isShowEmptyState = response.getPlaylistsCount() == 0;
                                recyclerView.smoothScrollToPosition(0);
                            }

                            // A reply without the flag keeps the previous last-page value.
                            if (response.hasIsLastPage()) {
                                lastPage = response.getIsLastPage() == 1;
                            }
                            adapter.setLoading(!lastPage);

                            if (response.hasTimeStamp()) {
                                timeStamp = response.getTimeStamp();
                            }

                            if (response.hasPlaylistCount()) {
                                adapter.setShowHeader(shouldShowPlaylistCount());
                                adapter.setPlaylistCount(response.getPlaylistCount());
                            }

                            if (response.getPlaylistsCount() > 0) {
                                List<PlayList> playlists = new LinkedList<>();
                                for (LZModelsPtlbuf.playlist playlistItem : response.getPlaylistsList()) {
                                    playlists.add(new PlayList(playlistItem));
                                }
                                adapter.addUniqueItems(playlists);
                                // For example, a scene with count 0 that returns playlists moves
                                // the offset to 10 for the next scrolled page.
                                offset = playlistsScene.count + 10;
                            }
                            break;

                        case 1:
                            // Rcode 1 shows the empty state only when this was the first request
                            // (count 0) or the scene's flag is 0, and the adapter holds no data.
                            isShowEmptyState = (playlistsScene.count == 0 || playlistsScene.flag == 0) && adapter != null && adapter.isDataEmpty();
                            break;

                        case 32:
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(getContext(), response.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after every rcode, so row details refresh for whatever is now on
                    // screen.
                    reportVisiblePlaylists();
                }
            }

            if (!isRequestSuccess) {
                refreshEmptyState();
            }

            if (isShowEmptyState) {
                showEmptyState();
            }
        }

        // A sync reply with rcode 0 passes each returned property to the adapter to update the
        // matching playlists.
        if (scene == syncScene) {
            if ((type == 0 || type == 4) && errorCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseSyncPlaylists response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.SyncPlaylistsScene) syncScene.reqResp.getResponse()).pbResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // update playlist properties
                            if (response.getPropertiesCount() > 0) {
                                List<PlaylistProperty> propertyList = new LinkedList<>();
                                for (LZModelsPtlbuf.playlistProperty playlistPropertyItem : response.getPropertiesList()) {
                                    propertyList.add(new PlaylistProperty(playlistPropertyItem));
                                }
                                adapter.updatePlaylists(propertyList);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public abstract boolean isSelectable();

    public abstract int getPlaylistType();

    public abstract long getOwnerId();

    public abstract int getInitialOffset();

    public abstract boolean isInitiallyLastPage();

    public abstract int getInitialTimeStamp();

    public abstract List<PlayList> getPlaylists();

    public abstract boolean shouldShowPlaylistCount();

    /**
     * Spaces the rows: the child at index 0 gets 10dp above and 2dp below, every other child 8dp
     * on both, and all get 16dp on each side. The index is the view's position among the
     * RecyclerView's current children, not its adapter position.
     */
    private class PlaylistItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.indexOfChild(view) == 0) {
                outRect.top = DensityUtils2.dpToPx(getContext(), 10.0F);
            } else {
                outRect.top = DensityUtils2.dpToPx(getContext(), 8.0F);
            }

            if (parent.indexOfChild(view) == 0) {
                outRect.bottom = DensityUtils2.dpToPx(getContext(), 2.0F);
            } else {
                outRect.bottom = DensityUtils2.dpToPx(getContext(), 8.0F);
            }

            outRect.left = DensityUtils2.dpToPx(getContext(), 16.0F);
            outRect.right = DensityUtils2.dpToPx(getContext(), 16.0F);
        }
    }


    /**
     * Expose the current paging state so callers can read where the list stopped.
     */
    public int getOffset() {
        return offset;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

}
