/*
 * Screen that shows one station's posts in a refreshable, paginated list and forwards item clicks
 * to other pages. The station id arrives as an intent extra, the presenter fetches pages, and
 * results come back through the IView callbacks, which rebuild the item list behind the adapter.
 * The loading and refreshing flags stop pull-to-refresh and load-more from starting while either
 * kind of fetch is in flight, and stopRefresh clears both flags when the presenter's request ends.
 * Any PostInfoConstants event on the EventBus restarts a reload while the activity is registered.
 */
package com.dorvinia.lizhifm.station.myposts.views;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.items.DetailMultiItem;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.detail.provider.EmptyDataProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostFrameProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageVoiceViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextVoiceProvider;
import com.dorvinia.lizhifm.station.detail.provider.TextPostProvider;
import com.dorvinia.lizhifm.station.myposts.component.IMyPostListComponent;
import com.dorvinia.lizhifm.station.myposts.presenter.MyPostListPresenter;
import com.dorvinia.lizhifm.station.postinfo.data.PostInfoConstants;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/MyPostListActivity")
@NBSInstrumented
public class MyPostListActivity extends BaseActivity implements PostFrameProvider.StationDetailItemListener,
        IMyPostListComponent.IView {

    public NBSTraceUnit _nbs_trace;
    private IMyPostListComponent.IPresenter presenter;
    @BindView(R.id.my_post_list_header)
    Header header;
    @BindView(R.id.my_post_list_refresh_recycler_layout)
    RefreshLoadRecyclerLayout recyclerLayout;
    private SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    /**
     * Handed to the adapter at construction; later changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Item> items = new LinkedList<>();
    /**
     * Set by onLoadMore and cleared only in stopRefresh.
     */
    private boolean loading = false;
    /**
     * Set by onRefresh and cleared in stopRefresh or showResult.
     */
    private boolean refreshing = false;
    /**
     * Copy of the presenter's last-page result, which the layout reads through isLastPage().
     */
    private boolean lastPage = false;
    /**
     * Placeholder created on the first empty reload and reused on later ones.
     */
    private DetailMultiItem emptyItem;

    /**
     * The extra key must match the one read in initPresenter.
     */
    public static Intent intentFor(Context context, long stationId) {
        IntentBuilder builder = new IntentBuilder(context, MyPostListActivity.class);
        builder.putExtra("station_id", stationId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_list);
        // Binding must come before initHeader, initRecyclerView and initRefreshLayout, which use
        // the bound header and recyclerLayout.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initHeader();
        initRecyclerView();
        initRefreshLayout();
        // The presenter must exist before the first refresh starts, because the listener's
        // onRefresh calls it.
        initPresenter();

        refreshRecyclerLayout(true);
        NBSTraceEngine.exitMethod();
    }


    private void initPresenter() {
        // Falls back to station id 0 when there is no intent or no extra.
        long stationId = 0;
        if (getIntent() != null) {
            stationId = getIntent().getLongExtra("station_id", 0);
        }
        presenter = new MyPostListPresenter(this, stationId);
    }

    private void initHeader() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = recyclerLayout.getSwipeRecyclerView();
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            final SimpleItemAnimator animator1 = (SimpleItemAnimator) animator;
            animator1.setSupportsChangeAnimations(false);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }

    private void initRefreshLayout() {
        adapter = new ProviderAdapter(items);
        // Item providers are registered before the adapter is attached to the layout.
        register();
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onRefresh(boolean fromUser) {
                // Ignored while a reload or load-more is in flight. The flag is set before the
                // call so that stopRefresh knows to finish the refresh indicator.
                if (!refreshing && !loading) {
                    refreshing = true;
                    presenter.loadMyPosts(1);
                }
            }

            @Override
            public void showResult() {
                // Clears only the refreshing flag; loading is left to stopRefresh.
                refreshing = false;
            }

            @Override
            public void onLoadMore() {
                // The same guard as onRefresh, for the next page; a load-more is refused while a
                // reload runs.
                if (!loading && !refreshing) {
                    loading = true;
                    presenter.loadMyPosts(2);
                }
            }
        });
    }

    private void register() {
        // Every BasePostItem subclass the presenter can emit needs a provider here. DetailMultiItem is
        // the placeholder shown when a reload returns nothing.
        adapter.register(TextPostItem.class, new TextPostProvider(this, false, false, 5));
        adapter.register(TextImagePostItem.class, new PostTextImageViewProvider(this, false, false, 5));
        adapter.register(TextImageVoicePostItem.class, new PostTextImageVoiceViewProvider(this, false, false, 5));
        adapter.register(TextVoicePostItem.class, new PostTextVoiceProvider(this, false, false, 5));
        adapter.register(DetailMultiItem.class, new EmptyDataProvider());

    }

    /**
     * Hides the result view and starts the layout's refresh; called with show true from onCreate
     * and with false when a PostInfoConstants event arrives.
     */
    public void refreshRecyclerLayout(boolean show) {
        recyclerLayout.setShowResultView(false);
        recyclerLayout.setRefreshing(true, show, true);
    }

    @Override
    public void onLikeViewClick(boolean isLiked, BasePostItem bean) {
        // Passes the clicked item's liked flag straight to the presenter, which maps true to
        // action 0.
        presenter.likePost(isLiked, bean.postId);
    }

    @Override
    public void onCommentClick(BasePostItem bean) {
        RouteLauncher.openPostInfoWithFlag(this, bean.postId, false);

    }

    @Override
    public void onUserClick(BasePostItem bean) {
        // Opens the user page only when a user is present and has a positive id.
        if (bean.user.user != null && bean.user.user.userId > 0) {
            RouteLauncher.openPageByLong(this, bean.user.user.userId);
        }
    }

    @Override
    public void onItemClick(BasePostItem bean) {
        RouteLauncher.openPostInfoWithFlag(this, bean.postId, false);
    }

    @Override
    public void onMoreClick(BasePostItem bean) {

    }

    @Override
    public void setPostListData(List<BasePostItem> data, boolean refresh) {
        // Example: a reload with no posts leaves items as [emptyItem]; a reload with 3 posts
        // leaves those 3; a following page of 3 makes 6. Empty data on a load-more adds nothing.
        if (refresh) {
            items.clear();
            if (data.size() == 0) {
                if (emptyItem == null) {
                    emptyItem = new DetailMultiItem();
                    items.add(emptyItem);
                } else {
                    items.add(emptyItem);
                }
            }
        }
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        lastPage = isLastPage;
        if (recyclerLayout != null) {
            recyclerLayout.setIsLastPage(isLastPage);
        }
    }

    @Override
    public void showToast(String message) {
        toastError(message);
    }

    @Override
    public void stopRefresh() {
        // Called by the presenter after each request ends. The flags decide which indicator to
        // close, so they are cleared only after both checks.
        if (recyclerLayout != null && refreshing) {
            recyclerLayout.finishRefresh();
        }
        if (recyclerLayout != null && loading) {
            recyclerLayout.setLastPageReached();
        }
        loading = false;
        refreshing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events arrive after destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(PostInfoConstants event) {
        refreshRecyclerLayout(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides only report to the performance
        // instrumentation around the normal super calls.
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
