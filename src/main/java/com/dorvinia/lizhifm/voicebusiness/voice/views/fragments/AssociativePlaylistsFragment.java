/*
 * Lists playlists associated with an id (exId), loading them page by page in a given sort order.
 * The fragment listens for network scene 5636 from onCreate to onDestroy. loadNextPage sends a
 * VoiceInfoScene, and end() handles only the response to the most recently sent request. The
 * isLoading, isLastPage and performanceId fields are shared by the scroll listener, the retry
 * click and end(). The performanceId from each response is passed into the next request. The
 * loading and error views are recomputed before each send and after each response.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.AssociativePlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.PlaylistSetAdapter;

import java.util.LinkedList;
import java.util.List;

public class AssociativePlaylistsFragment extends BaseFragment implements ITNetSceneEnd, PlaylistSetAdapter.OnAdapterListener {
    private static final String INTENT_KEY_EXID = "INTENT_KEY_EXID";
    private static final String INTENT_KEY_SORT_TYPE = "INTENT_KEY_SORT_TYPE";

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.list_footer_layout)
    FrameLayout loadingView;
    @BindView(R.id.layout_list_empty)
    LinearLayout netErrorView;
    private Unbinder unbinder;

    private PlaylistSetAdapter adapter;
    /**
     * Holds the last scene sent. end() compares by identity, so other scenes finishing with the
     * same id are ignored.
     */
    private VoiceInfoScene playlistsRequest;

    private String exId;
    private int sortType;
    /**
     * Blocks a second request while one is in flight.
     */
    private boolean isLoading;
    /**
     * Once set, no further pages are requested.
     */
    private boolean isLastPage;
    /**
     * Paging cursor taken from the previous response; null for the first request.
     */
    private String performanceId;

    public static AssociativePlaylistsFragment newInstance(String exId, int sortType) {
        Bundle args = new Bundle();
        // An empty exId is left out of the bundle, so it is read back later as null.
        if (!StringUtils2.isEmpty(exId)) args.putString(INTENT_KEY_EXID, exId);
        args.putInt(INTENT_KEY_SORT_TYPE, sortType);
        AssociativePlaylistsFragment fragment = new AssociativePlaylistsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered with id 5636 for the fragment's whole lifetime and removed in
        // onDestroy with the same id.
        NetworkState.getNetCore().addNetSceneEndListener(5636, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(5636, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_associative_playlists, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        // The arguments must be read before loadNextPage, which builds its request from exId and
        // sortType. The first page is requested on each view creation.
        exId = getArguments().getString(INTENT_KEY_EXID);
        sortType = getArguments().getInt(INTENT_KEY_SORT_TYPE);
        loadNextPage();                     // 第一页数据加载

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 初始化显示
     */
    private void initRecyclerView() {
        // The adapter starts with no data, and its emptiness drives the loading and error views.
        adapter = new PlaylistSetAdapter(getContext(), null, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * RecyclerView的行间距设计
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets 16dp on the left and 10dp above and below, so neighbouring items end
            // up 20dp apart. The right side is left at zero.
            outRect.left = DensityUtils2.dpToPx(getContext(), 16);
            outRect.top = DensityUtils2.dpToPx(getContext(), 10);
            outRect.bottom = DensityUtils2.dpToPx(getContext(), 10);
        }
    }

    /**
     * 滑动加载更多的监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            // Fires only on a downward scroll (dy > 0) once the last item is visible. With 10
            // items, that means position 9. The flags stop repeat loads while a request is pending
            // or after the last page.
            if (!isLoading && !isLastPage && 
                    linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getLayoutManager().getItemCount() - 1 &&
                    dy > 0) {
                loadNextPage();
            }
        }
    };

    private void loadNextPage() {
        if (isLoading || isLastPage) {
            return;
        }
        // Set before the views are refreshed, so an empty list shows the loading view instead of
        // the error view.
        isLoading = true;
        updateLoadingView();
        updateNetErrorView();

        // Requests 10 items per page, continuing from the cursor of the previous response.
        playlistsRequest = new VoiceInfoScene(exId, 10, performanceId, sortType);
        NetworkState.getNetCore().send(playlistsRequest);
    }

    /**
     * 更新预加载view
     */
    private void updateLoadingView() {
        // The spinner appears only while the list is empty; later pages load without it.
        if ((adapter == null || adapter.isDataEmpty()) && isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新网络错误提示view
     */
    private void updateNetErrorView() {
        // Shown whenever the list is empty and nothing is loading. That includes a successful
        // response with no playlists, not just network failures.
        if ((adapter == null || adapter.isDataEmpty()) && !isLoading) {
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene mmScene) {
        if (mmScene == playlistsRequest) {
            // Cleared for every outcome, so after a failure paging can resume by scrolling or
            // tapping the empty view.
            isLoading = false;
            // Only these errType and errCode combinations read the response. Anything else skips
            // straight to the view refresh.
            if ((errType == 0 || errType == 4) && errCode < 246) {

                LZPodcastBusinessPtlbuf.ResponseAssociativePlaylists info = ((AssociativePlaylistsScene) playlistsRequest.request.getResponse()).pbResponse;
                if (info.hasRcode()) {
                    // Only rcode 0 is handled. Other codes change nothing beyond clearing
                    // isLoading.
                    switch (info.getRcode()) {
                        case 0:
                            if (info.hasIsLastPage()) {
                                // Becomes true only when the field equals 1. If the field is
                                // absent, the previous value is kept.
                                isLastPage = info.getIsLastPage() == 1;
                            }
                            if (info.hasPerformanceId()) {
                                performanceId = info.getPerformanceId();
                            }
                            if (info.getPlaylistsCount() > 0) {
                                List<PlayList> list = new LinkedList<>();
                                for (LZModelsPtlbuf.playlist playlist : info.getPlaylistsList()) {
                                    list.add(new PlayList(playlist));
                                }

                                // New items go through the adapter's addUniqueItems. The header is
                                // shown only while more pages remain.
                                adapter.addUniqueItems(list);
                                adapter.setShowHeader(isLastPage ? false : true);
                            }
                            break;
                    }
                }
            }

            updateLoadingView();
            updateNetErrorView();
        }
    }

    @OnClick(R.id.layout_list_empty)
    public void onViewClicked() {
        // Tapping the empty or error view retries. It does nothing while loading or after the last
        // page.
        loadNextPage();
    }

    @Override
    public void onPlayListClick(PlayList playList) {
        // Records the click with the playlist id, then opens the playlist details screen.
        VoiceCobubUtils.postEventPlaylistClick(getContext(), "EVENT_PLAYLIST_CLICK", getString(R.string.as_same_like_playlist), playList.id, 0);
        startActivity(PlaylistsDetailsActivity.intentFor(getContext(), playList, playList.id));
    }
}
