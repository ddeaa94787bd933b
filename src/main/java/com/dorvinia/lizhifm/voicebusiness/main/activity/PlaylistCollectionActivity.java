/*
 * Shows a vertical list of the playlists in one collection, taking the collection id, title, data
 * type, optional JSON and source string from its launch intent. onCreate builds a
 * PlaylistCollectionPresenter from those extras, then sets up the header, adapter and load-more
 * listener and asks for the first page. The presenter answers through notifyUpdateData,
 * stopLoadMore or onFetchDataFail; the shared `loading` flag and `items` list tie those callbacks
 * to the listener. Exposure events go out at most once per playlist id, when scrolling stops and
 * 200 ms after the first result, and a tap opens the playlist page and sends a click event.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.component.IPlaylistCollectionComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.PlaylistCollectionPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.PlaylistProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 查看某一歌单合集
 */
@NBSInstrumented
@RouteNode(path = "/PlaylistCollectionActivity")
public class PlaylistCollectionActivity extends BaseActivity implements IPlaylistCollectionComponent.IView, PlaylistProvider.IOnItemClickedListener{
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.recycler_view)
    RefreshLoadRecyclerLayout mRecyclerView;
    @BindView(R.id.empty_view)
    LzEmptyViewLayout mEmptyView;

    /**
     * Extra keys shared by intentFor, which writes them, and onCreate, initPresenter and
     * initViews, which read them back, so a rename must change both sides.
     */
    private static final String KEY_ID = "playlistCollectionId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATA_TYPE = "playlistDataType";
    private static final String KEY_JSON_STRING = "PLAYLIST_COLLECTION_JSON";
    private static final String KEY_SOURCE = "source";
    /**
     * Stays -1 when the launch intent has no id extra, and is passed as-is to the presenter.
     */
    private long collectionId;
    private String source;
    private String title;
    private ProviderAdapter adapter;
    private IPlaylistCollectionComponent.IPresenter presenter;
    /**
     * Set true when load-more starts and cleared only in notifyUpdateData; the refresh layout
     * reads it through isLoading().
     */
    private boolean loading = false;
    /**
     * The adapter wraps this same list instance, so appending here and calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private List<Item> items = new LinkedList<>();
    /**
     * Keeps the end-of-list MoreItem footer from being appended more than once.
     */
    private boolean footerAdded = false;
    private boolean firstLoad = true;
    /**
     * Playlist ids already reported as exposed; contains() scans the whole list, so the cost grows
     * with the number of distinct playlists seen.
     */
    private List<Long> exposedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        ButterKnife.bind(this);
        source = getIntent().getStringExtra(KEY_SOURCE);
        // Replaced by an empty string so the "source" event parameter is never null.
        if (source == null) {
            source = "";
        }
        // initPresenter must run first, because initViews registers a listener that calls the
        // presenter and then calls fetchMoreData on it directly.
        initPresenter();
        initViews();
        NBSTraceEngine.exitMethod();

    }

    protected void initPresenter(){
        collectionId = getIntent().getLongExtra(KEY_ID, -1);
        // The data type falls back to 1 when the extra is absent.
        int dataType = getIntent().getIntExtra(KEY_DATA_TYPE, 1);
        String json = getIntent().getStringExtra(KEY_JSON_STRING);
        presenter = new PlaylistCollectionPresenter(this);
        presenter.init(dataType, json, collectionId);
    }

    protected void initViews() {
        title = getIntent().getStringExtra(KEY_TITLE);
        mHeader.setTitle(title);
        mHeader.setTitleMediumBold();
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mEmptyView.setEmptyViewMarginTop(80);

        adapter = new ProviderAdapter(items);
        // PlaylistItem rows call back into this activity's onItemClicked, and MoreItem rows draw
        // the bottom end tip.
        adapter.register(PlaylistItem.class, new PlaylistProvider(this));
        adapter.register(MoreItem.class, new com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter());
        mRecyclerView.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is turned off, so onRefresh stays empty and data only grows through
        // load-more.
        mRecyclerView.setCanRefresh(false);
        mRecyclerView.setCanLoadMore(true);
        mRecyclerView.setToggleLoadCount(2);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean isByUser) {

            }

            @Override
            public void onLoadMore() {
                // The flag is raised before the fetch so that isLoading() already returns true
                // while the request is running.
                loading = true;
                presenter.fetchMoreData();
                // The full-page loading view appears only while nothing has been loaded yet, so
                // later pages leave the existing rows visible.
                if (items == null || items.isEmpty()) {
                    mEmptyView.showLoading();
                }
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void showResult() {

            }
        });
        mRecyclerView.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports exposure only when scrolling comes to rest, not on every scroll frame.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure(recyclerView);
                }
            }
        });
        // The first page is requested directly, without raising `loading`.
        presenter.fetchMoreData();
    }

    /**
     * Reports an exposure event once for each playlist that becomes visible.
     */
    private void reportVisibleExposure(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int endPos = linearLayoutManager.findLastVisibleItemPosition();
                int startPos = linearLayoutManager.findFirstVisibleItemPosition();
                // The walk stops at the last visible position and at items.size(), and it is
                // skipped when the first position is negative, as when nothing is visible; for
                // example, visible positions 3 to 6 with 5 items check only 3 and 4.
                while (startPos >= 0 && startPos <= endPos && startPos < items.size()) {
                    Item item = items.get(startPos);
                    // Only PlaylistItem rows count, so the MoreItem footer is never reported.
                    if (item != null && item instanceof PlaylistItem) {
                        long playListId = ((PlaylistItem) item).id;
                        if (!exposedIds.contains(playListId)) {
                            EventTracker.reportEvent(this, "EVENT_VOICE_PLAYLISTSETLIST_PLAYLIST_EXPOSURE", buildEventParams(playListId, collectionId));
                            exposedIds.add(playListId);
                        }
                    }
                    startPos++;
                }
            }
        }
    }

    @Override
    public void notifyUpdateData(List<Item> newData) {
        loading = false;
        mRecyclerView.setLastPageReached();
        // An empty result shows the empty view only if nothing was loaded before, so an empty
        // later page keeps the existing rows.
        if (newData == null || newData.isEmpty()) {
            if (ListUtils.isEmpty(items)) {
                mEmptyView.showEmpty();
            }
        } else {
            items.addAll(newData);
            adapter.notifyDataSetChanged();
        }
        // The first result cannot trigger the scroll-idle listener, so visible rows are reported
        // once after a 200 ms delay on the main looper.
        if (firstLoad) {
            firstLoad = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleExposure(mRecyclerView.getSwipeRecyclerView());
                }
            }, 200);
        }
        // The footer goes in once the presenter reports the last page, after notifyDataSetChanged
        // has already run for this batch.
        if (!footerAdded && presenter.isLastPage()) {
            items.add(new MoreItem());
            footerAdded = true;
        }
    }

    @Override
    public void stopLoadMore() {
        mEmptyView.showContent();
        mRecyclerView.setLastPageReached();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showLongToast(this, msg);
    }

    @Override
    public void onFetchDataFail(int type) {
        mEmptyView.showNetError();
        mRecyclerView.setLastPageReached();
        // Type 1 shows the unknown-error text with the type appended, and -1 shows the bad-network
        // text; any other type only switches to the network-error view.
        if (type == 1) {
            ToastUtils.showLongToast(this, getString(R.string.voice_main_unknown_error) + type);
        } else if (type == -1) {
            ToastUtils.showLongToast(this, R.string.voice_main_network_state_bad);
        }
    }

    @Override
    public void onItemClicked(View view, PlaylistItem playlistItem) {
        // The event and navigation run only when SystemUtils.isFastClickWithin(800) returns false,
        // which filters out rapid repeated taps.
        if (!SystemUtils.isFastClickWithin(800)) {
            EventTracker.reportEventWithCount(this, "EVENT_VOICE_PLAYLISTSETLIST_PLAYLIST_CLICK", buildEventParams(playlistItem.id, collectionId));
            RouteLauncher.openPlaylistPage(this, new PlayList(playlistItem.playlist), playlistItem.id, false);
        }
    }


    /**
     * The long source is stored as its decimal string, because onCreate reads it back with
     * getStringExtra.
     */
    public static Intent intentFor(Context context, long playlistCollectionId, String title, int dataType, String json, long source) {
        IntentBuilder builder = new IntentBuilder(context, PlaylistCollectionActivity.class);
        builder.putExtra(KEY_ID, playlistCollectionId)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_DATA_TYPE, dataType)
                .putExtra(KEY_JSON_STRING, json)
                .putExtra(KEY_SOURCE, String.valueOf(source));
        return builder.getIntent();
    }

    /**
     * Produces a JSON string of three params: the playlist id, this screen's source, and its title
     * as "playListSetName".
     */
    private String buildEventParams(long playListId, long playListSetId) {
        List<EventParam> list = new ArrayList<>(2);
        list.add(new EventParam("playListId", playListId));
        list.add(new EventParam("source", source));
        list.add(new EventParam("playListSetName", title));
        // The same list is serialized twice, once for the debug log and once for the return value.
        LogUtils.debug(EventTracker.toJsonString(list));
        return EventTracker.toJsonString(list);
    }

    /**
     * These lifecycle overrides report each event to the NBS agent and then delegate to super;
     * onRestart wraps the super call between a begin call and an end call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
