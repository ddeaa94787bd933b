/*
 * Shows a user's playlists in a paged list driven by a PlaylistPresenter. The fragment asks the
 * presenter for data: the first fetch in `initViews`, more on load-more, and again on refresh or
 * retry. The presenter answers through `notifyUpdateData`, `stopLoadMore` or `onFetchDataFail`,
 * which edit the shared `items` list in place and switch the empty view. `items` holds the
 * playlists plus an optional leading TitleItem count header and a trailing MoreItem end marker,
 * all drawn by one ProviderAdapter. `onCreateView` must run before `onViewCreated`, because
 * `initViews` uses the presenter created there.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter;
import com.dorvinia.lizhifm.commonbusiness.provider.SimpleTextAdapter;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.commonbusiness.item.TitleItem;
import com.dorvinia.lizhifm.event.IDataRefresher;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IGetPlaylistComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.presenter.PlaylistPresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PlayListProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

public class UserPlusPlaylistFragment extends BaseFragment implements LayoutProvider.IOnItemClickListener, IDataRefresher, IGetPlaylistComponent.IView {


    /**
     * Kept so `onDestroyView` can release the view bindings made in `onCreateView`.
     */
    Unbinder unbinder;
    @BindView(R2.id.recycler_view)
    RefreshLoadRecyclerLayout recyclerView;

    @BindView(R2.id.empty_view)
    LzEmptyViewLayout emptyView;

    /**
     * Backing list of the adapter; the presenter callbacks change it in place and then call
     * `notifyDataSetChanged`.
     */
    private List<Item> items;
    private ProviderAdapter adapter;
    private IGetPlaylistComponent.IPresenter presenter;
    private long userId;
    private boolean showPlaylistCount;

    private LinearLayoutManager layoutManager;

    /**
     * True from `onLoadMore` until `stopLoadMore`; the layout reads it through `isLoading`.
     */
    private boolean loading;

    @Override
    public void onItemClick(Object item) {
        openPlaylist((PlayList)item);
    }

    /**
     * Both keys are read back in `onCreateView`.
     */
    public static UserPlusPlaylistFragment newInstance(long userId, boolean showPlaylistCount) {
        UserPlusPlaylistFragment fragment = new UserPlusPlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_user_id", userId);
        bundle.putBoolean("is_show_playlist_count", showPlaylistCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_user_plus_playlist_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without arguments, `userId` stays 0 and the count header is never shown.
        if (getArguments() != null) {
            userId = getArguments().getLong("key_user_id");
            showPlaylistCount = getArguments().getBoolean("is_show_playlist_count");
        }
        // The presenter must exist before `onViewCreated` calls `initViews`, which wires it to the
        // list and starts the first fetch.
        presenter = new PlaylistPresenter(this);
        presenter.init(userId, 0, 1);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);
        // One provider per row type: playlists, the count header and the end marker.
        adapter.register(PlayList.class, new PlayListProvider().setOnItemClickListener(this));
        adapter.register(TitleItem.class, new SimpleTextAdapter());
        adapter.register(MoreItem.class, new BottomEndTipAdapter());

        // Pull-to-refresh is off, so new pages arrive only through `onLoadMore`.
        recyclerView.setCanRefresh(false);
        recyclerView.setCanLoadMore(true);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.getSwipeRecyclerView().setLayoutManager(layoutManager);
        recyclerView.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void onRefresh(boolean isAuto) {

            }

            @Override
            public void onLoadMore() {
                // The flag is set before the fetch so that `isLoading` reports true at once; the
                // spinner is shown only when there are no rows yet.
                loading = true;
                presenter.fetchMoreData(false);
                if (ListUtils.isEmpty(items)) {
                    emptyView.showLoading();
                }
            }

            @Override
            public void showResult() {

            }
        });

        // Exposure is checked only after scrolling stops, and `reportScrollExposure` then waits
        // again before reporting.
        recyclerView.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportScrollExposure();
                }
            }
        });

        emptyView.setOnErrorBtnClickListener(new UserPlusPlaylistClickListener(this));
        emptyView.setEmptyImageRes(R.drawable.lz_common_empty_playlist_icon);
        emptyView.setEmptyMessage(R.string.voice_common_empty_playlist_tip);
        // Same `true` flag as `refreshData` and `reloadData`, while load-more passes `false`.
        presenter.fetchMoreData(true);
    }

    /**
     * Repeats the initial fetch; the view argument is not used.
     */
    final void reloadData(View view) {
        presenter.fetchMoreData(true);
    }

    @Override
    public void refreshData() {
        // The presenter is null until `onCreateView` has run, so a refresh before that does
        // nothing.
        if (presenter != null) {
            presenter.fetchMoreData(true);
        }
    }

    @Override
    public void notifyUpdateData(List<Item> data, int total, boolean clear) {
        stopLoadMore();
        if (clear) {
            items.clear();
        }
        items.addAll(data);
        if (ListUtils.isEmpty(items)) {
            emptyView.showEmpty();
        }

        if (total > 0 && showPlaylistCount) {
            String tip = getString(R.string.voice_common_playlist_count_tip, total);
            // Any old header is removed before the new one is inserted, so appended pages keep
            // exactly one header at index 0 with the newest total.
            if (items.get(0) instanceof TitleItem) {
                items.remove(0);
            }
            items.add(0, new TitleItem(tip));
        }

        if (presenter.isLastPage()) {
            if(!ListUtils.isEmpty(items)) {
                // Each MoreItem is removed, and `i--` keeps the element that slides into the freed
                // slot from being skipped. One marker is then appended, so exactly one trails the
                // list.
                for (int i = 0;i < items.size(); i ++) {
                    Item item = items.get(i);
                    if (item instanceof MoreItem) {
                        items.remove(i);
                        i--;
                    }
                }
                items.add(new MoreItem(108, ""));

            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadMore() {
        emptyView.showContent();
        recyclerView.setLastPageReached();
        loading = false;
    }

    @Override
    public void onFetchDataFail(String errorTips) {
        stopLoadMore();
        ToastUtils.showLongToast(getActivity(), errorTips);
        // The toast is always shown, but the network-error view appears only when no rows exist,
        // so a failed later page keeps the rows already shown.
        if (ListUtils.isEmpty(items)) {
            emptyView.showNetError();
        }
    }


       /**
        * `position` is the index in `items`, which counts the header; with a header present, the
        * first playlist reports 1. It is -1 if the playlist is not in the list or the list is
        * null.
        */
       public void openPlaylist(PlayList playList) {
           if (playList != null) {
               int position = -1;
               if (items != null) {
                   position = items.indexOf(playList);
               }

               List<EventParam> params = new ArrayList<>(2);
               params.add(new EventParam("playListId", playList.id));
               params.add(new EventParam("position", position));
               String properties = EventTracker.toJsonString(params);
               EventTracker.reportEventWithCount(getContext(), "EVENT_MY_USERHOME_PLAYLISTLIST_PLAYLIST_CLICK", properties);

               startActivity(PlaylistsDetailsActivity.intentFor(getContext(), playList, playList.id));
           }
    }

    /**
     * Ids already reported. Nothing here clears it, so each playlist id is reported at most once
     * per fragment, even across refreshes.
     */
    private List<Long> exposedPlaylistIds = new ArrayList<>();

    /**
     * Waits one second on the main thread and goes on only if the list is still idle, so rows
     * that only flashed past during a fling are not reported.
     */
    private void reportScrollExposure() {
        ThreadExecutor.MAIN.schedule(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null || recyclerView.getSwipeRecyclerView() == null ||
                        recyclerView.getSwipeRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                        // A snapshot copy, so the loop sees a fixed list.
                        List<Item> argItems = new LinkedList<>(items);
                        // Also bounded by the snapshot size, in case `items` has shrunk since the
                        // positions were laid out.
                        for (int i = firstVisibleItemPosition; i < argItems.size() && i <= lastVisibleItemPosition; i++) {
                            Item object = argItems.get(i);
                            // 如果页面还有更多item，那么只判断前面的item是否满足条件就好了
                            if (i == lastVisibleItemPosition && !ScreenUtils.isViewVisible(layoutManager.findViewByPosition(i), 0.8f)) {
                                return;
                            }
                            // Header and end-marker rows are skipped, but they still count in the
                            // reported position `i`.
                            if (object instanceof PlayList) {
                                PlayList pair = (PlayList) object;
                                if (!exposedPlaylistIds.contains(pair.id)) {
                                    reportExposure(pair.id, i);
                                    exposedPlaylistIds.add(pair.id);
                                }
                            }
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Sends the same parameter shape as the click event in `openPlaylist`, under the exposure
     * event name.
     */
    private void reportExposure(long playListId, int position) {
        List<EventParam> params = new ArrayList<>(2);
        params.add(new EventParam("playListId", playListId));
        params.add(new EventParam("position", position));
        String properties = EventTracker.toJsonString(params);
        EventTracker.reportEventWithCount(getContext(), "EVENT_MY_USERHOME_PLAYLISTLIST_PLAYLIST_EXPOSURE", properties);
    }
}
