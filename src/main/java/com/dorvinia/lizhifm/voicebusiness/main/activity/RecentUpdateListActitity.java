/*
 * Shows a list of recent updates in a pull-to-zoom recycler with a zoomable header and asks the
 * presenter for the data, which it loads with jockeyId taken from the intent. The presenter calls
 * back through the view interface: setJockeyUpdateInfos, addJockeyUpdateInfos and handleEmpty
 * rebuild or append to the shared items list, whose index 0 is the zoom header item. Refresh and
 * load-more callbacks from the list ask the presenter for pages, using flags that stopRefresh and
 * stopLoadMore clear. The scroll listener shows or hides the top bar, pins the current date title
 * and scales the header. When scrolling stops it queues an exposure check, and it retries a
 * pending scroll to a target item.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceRecentUpdateDetailComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyUpdateInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaceholderItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RecentUpdateItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.RecentUpdateDetailPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.EmptyWrapProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.RecentUpdateListItemProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.RecentUpdateTitleProvider;
import com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom.PullToZoomAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom.PullToZoomRecyclerViewEx;
import com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom.ZoomHeaderItem;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 近期更新列表.
 */
@NBSInstrumented
@RouteNode(path = "/RecentUpdateListActitity")
public class RecentUpdateListActitity extends BaseActivity implements IVoiceRecentUpdateDetailComponent.IView,
        RecentUpdateListItemProvider.OnRecentUpdateListItemClickListener {

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.iv_back)
    View mBackIv;
    @BindView(R2.id.tv_title)
    TextView mTitleTv;
    @BindView(R2.id.ll_small_listen_container)
    View mSmallListenContainer;
    @BindView(R2.id.tv_date_title)
    TextView mDateTitleTv;
    @BindView(R2.id.iv_head_bg)
    View mHeaderBg;
    @BindView(R2.id.recyclerview)
    PullToZoomRecyclerViewEx mPullToZoomRecyclerViewEx;
    @BindView(R2.id.empty_view)
    LzEmptyViewLayout mEmptyView;

    /**
     * The listen container inside the zoom header. It triggers the same action as
     * mSmallListenContainer in the collapsed top bar.
     */
    private View listenContainer;

    /**
     * The header's scroll distance is divided by this value in onScrolled. The bar appears once
     * the header has moved up by half of it. Example: at 3x density this is 480 px, so a Y of -240
     * gives alpha 1 and shows the bar, while -200 gives 0.83 and hides it.
     */
    private float zoomThreshold;
    /**
     * Header background height plus 8dp, recomputed on every scroll state change, so it stays 0
     * until the first one. It is the line a date row must reach to be pinned, and it also enters
     * the zoom scale and scrollToTargetPosition.
     */
    private int headerHeight;
    private int dateTitleOffset;
    /**
     * Set from the presenter as an index that does not count the header. Once
     * scrollToTargetPosition has to keep scrolling downward, it holds an adapter position instead.
     */
    private int targetPosition;

    /**
     * Set when the target lies below the visible rows. The next onScrolled clears it and retries
     * after 100 ms, and an appended page cancels it.
     */
    private boolean pendingScroll;
    private LinearLayoutManager layoutManager;
    private PullToZoomAdapter<Item> adapter;
    private RecentUpdateDetailPresenter presenter;

    private boolean lastPage = false;
    /**
     * refreshing and loadingMore stop duplicate requests. They are set by the refresh/load
     * listener and cleared only by stopRefresh and stopLoadMore.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Given to the adapter at construction, then mutated here and followed by a notify call.
     * exposureChecker indexes it by layout position.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * User IDs already reported as exposed, so each user is reported at most once per activity
     * instance.
     */
    private List<Long> exposedUserIds = new ArrayList<>();

    /**
     * Pixel font sizes whose ratio sets how far the header title and listen button shrink while
     * zooming.
     */
    int largeTextSize = 0;
    int smallTextSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.voice_main_recent_update_list_activity);
        zoomThreshold = DensityUtils2.dpToPx(160.0f);
        dateTitleOffset = DensityUtils2.dpToPx(32.0f);
        largeTextSize = (int) getResources().getDimension(R.dimen.font_size_24);
        smallTextSize = (int) getResources().getDimension(R.dimen.font_size_16);
        // initViews binds the views, so it must run before setHeaderAlpha, initRecyclerView and
        // bindClickListeners, which use them. The presenter must exist before the first load.
        initViews();
        setHeaderAlpha(1);
        initRecyclerView();

        bindClickListeners();
        hideBottomPlayerView();

        initPresenter();
        presenter.loadRecentUpdateInfos(true, true);
        NBSTraceEngine.exitMethod();
    }

    private void initPresenter() {
        // Without the extra the presenter gets 0.
        long jockeyId = getIntent().getLongExtra("jockeyId", 0);
        presenter = new RecentUpdateDetailPresenter(this);
        presenter.setJockeyId(jockeyId);
    }

    private void bindClickListeners() {
        mSmallListenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateSubscribedVoicesIfAny();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateSubscribedVoicesIfAny();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Asks the presenter only when the list holds at least one JockeyUpdateInfo, so a list with
     * only the header or the placeholder does nothing.
     */
    private void updateSubscribedVoicesIfAny() {
        boolean hasUpdates = false;
        for (Item item : items) {
            if (item instanceof JockeyUpdateInfo) {
                hasUpdates = true;
                break;
            }
        }

        if (hasUpdates) {
            presenter.updateSubscribedVoices(1);
        }
    }

    /**
     * Only exactly 1 shows the bar; any other value, even 0.99, hides it fully, so the bar
     * switches on or off with no fade.
     */
    private void setHeaderAlpha(float alpha) {
        if (alpha == 1) {
            mSmallListenContainer.setAlpha(1);
            mTitleTv.setAlpha(1);
            mHeaderBg.setAlpha(1);
        } else {
            mSmallListenContainer.setAlpha(0);
            mTitleTv.setAlpha(0);
            mHeaderBg.setAlpha(0);
        }
    }

    private void initRecyclerView() {
        adapter = new PullToZoomAdapter<>(items);
        registerProviders();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullToZoomRecyclerViewEx.setAdapterAndLayoutManager(adapter, layoutManager);

        ((RefreshLoadRecyclerLayout) mPullToZoomRecyclerViewEx.getPullRootView()).setCanRefresh(false);
        ((RefreshLoadRecyclerLayout) mPullToZoomRecyclerViewEx.getPullRootView()).setToggleLoadCount(2);
        mPullToZoomRecyclerViewEx.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {

            @Override
            public void onRefresh(boolean isRefreshByCache) {
                if (!refreshing) {
                    if (presenter != null) {
                        presenter.loadRecentUpdateInfos(true, isRefreshByCache);
                    }
                    refreshing = true;
                }
            }

            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    presenter.loadRecentUpdateInfos(false, true);
                    loadingMore = true;
                }
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void showResult() {

            }
        });

        mPullToZoomRecyclerViewEx.setOnScrollListener(new PullToZoomRecyclerViewEx.ScrollListener() {

            // Original Y positions of the header's title, listen button and tips, captured on the
            // first offset callback; -1 means not yet captured.
            float titleY = -1;
            float listenY = -1;
            float tipsY = -1;

            private int scrollY = 0;

            @Override
            public void onZoomProgress(float progress) {
                View titleTv = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.tv_title);
                View listen = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.ll_listen_container);

                if (progress > 0) {
                    // Example: progress equal to zoom view height minus headerHeight gives
                    // realProgress 0, and with a large size of 72 px and a small size of 48 px the
                    // scale is (48-72)/72+1 ≈ 0.67. Progress 0 gives scale 1.
                    float realProgress = 1 - progress / (mPullToZoomRecyclerViewEx.getZoomView().getHeight() - headerHeight);

                    // The pivots are scaled only once. The tag on the listen view marks that this
                    // has been done, so repeated callbacks don't multiply the pivots again.
                    if (listen.getTag() == null) {
                        titleTv.setPivotX(titleTv.getPivotX() * 2.483f);
                        titleTv.setPivotY(titleTv.getPivotY() * 1.75f);
                        listen.setPivotX(listen.getPivotX() * 1.782f);
                        listen.setTag(1);
                    }

                    float realScale = ((1 - realProgress) * (smallTextSize - largeTextSize)) / largeTextSize + 1;

                    titleTv.setScaleY(realScale);
                    titleTv.setScaleX(realScale);
                    LogUtils.debug("realScale " + realScale);

                    listen.setScaleY(realScale);
                    listen.setScaleX(realScale);

                    LogUtils.debug("ZoomView " + realProgress);

                } else {
                    titleTv.setScaleY(1);
                    titleTv.setScaleX(1);

                    listen.setScaleY(1);
                    listen.setScaleX(1);

                }

            }

            @Override
            public void onZoomOffset(float value) {

                LogUtils.debug("onZoomOffset offset=" + value);

                View titleTv = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.tv_title);
                View listen = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.ll_listen_container);
                View tips = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.tv_tips);

                // Offsets are applied to the captured original positions, so repeated callbacks
                // don't add up.
                if (titleY == -1) {
                    titleY = titleTv.getY();
                    listenY = listen.getY();
                    tipsY = tips.getY();
                }

                titleTv.setY(titleY + value);
                listen.setY(listenY + value);

                tips.setY(tipsY + value);
            }

            public void updateHeaderAlpha(float alpha) {
                // Clamping to exactly 1 matters because setHeaderAlpha shows the bar only for the
                // value 1.
                alpha = alpha > 1 ? 1 : alpha;
                setHeaderAlpha(alpha);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // listView 停稳了, 开始检测曝光
                    ThreadUtils.MainHandler.post(exposureChecker);
                }

                headerHeight = mHeaderBg.getHeight() + DensityUtils2.dpToPx(8.0f);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A FrameLayout as the first child is taken to be the zoom header, whose Y becomes
                // negative as it scrolls up. Any other first child means the header is off screen,
                // so the bar is shown.
                View view = layoutManager.getChildAt(0);
                if (view instanceof FrameLayout) {
                    scrollY = (int) view.getY();
                    float alpha = Math.abs(scrollY * 2.0f / zoomThreshold);
                    updateHeaderAlpha(alpha);
                } else {
                    updateHeaderAlpha(1.0f);
                }

                // Date pinning: when the second visible child is a date TextView whose top has
                // reached headerHeight, its text is copied into the pinned title. Otherwise the
                // row at adapter position 1 is looked up, and the title is hidden once that row
                // sits below the header line.
                int itemCount = layoutManager.getChildCount();
                if (itemCount > 1) {
                    View view1 = layoutManager.getChildAt(1);

                    if (view1 != null && view1 instanceof TextView) {

                        if (view1.getTop() <= headerHeight) {

                            mDateTitleTv.setVisibility(View.VISIBLE);
                            mDateTitleTv.setText(((TextView) view1).getText());
                        } else {
                            view1 = layoutManager.findViewByPosition(1);
                            if (view1 != null && view1 instanceof TextView) {
                                if (view1.getTop() > headerHeight) {
                                    mDateTitleTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

               if (pendingScroll) {
                   pendingScroll = false;
                   // targetPosition already holds an adapter position here, because
                   // scrollToTargetPosition stored it, so no header offset is added again.
                   ThreadUtils.MainHandler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           scrollToTargetPosition(mPullToZoomRecyclerViewEx.getRecyclerView(), targetPosition);
                       }
                   }, 100);
               }
            }
        });

    }

    /**
     * Visible positions are used as indexes into items, which lines up because the header is at
     * both position 0 and index 0. Each row is wrapped in try/catch, so a failure is logged and
     * the loop goes on to the next row.
     */
    Runnable exposureChecker = new Runnable() {
        @Override
        public void run() {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first < 0 || last < 0) {
                return;
            }

            for (int i = first; i <= last; i++) {
                // 检查一下中需要曝光的元素
                try {
                    Item item = items.get(i);

                    if (item instanceof JockeyUpdateInfo) {
                        long userId = getUserIdOf((JockeyUpdateInfo) item);
                        // Reports a user only if the ID is positive, has not been reported yet,
                        // and DensityUtils2 says its row view is visible.
                        if (userId > 0
                                && !exposedUserIds.contains(userId)
                                && DensityUtils2.isViewVisible(layoutManager.findViewByPosition(i))) {
                            VoiceCobubUtils.postEventRecentupdateQueryExposure(
                                    ((JockeyUpdateInfo) item).userVoice.user.user.userId);
                            exposedUserIds.add(userId);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    };

    /**
     * Returns -1 when any link of the chain is null, which the exposure check treats as no user.
     */
    private long getUserIdOf(JockeyUpdateInfo info) {
        if (info != null
                && info.userVoice != null
                && info.userVoice.user != null
                && info.userVoice.user.user != null) {
            return info.userVoice.user.user.userId;
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any exposure check still queued on the main handler so it does not run after
        // destroy.
        ThreadUtils.MainHandler.removeCallbacks(exposureChecker);
    }

    /**
     * Subtracted with headerHeight in scrollToTargetPosition so the target lands below the header
     * area.
     */
    int listenContainerHeight = DensityUtils2.dpToPx(121.0f);

    private void initViews() {
        // Must come first; every @BindView field is null until this runs.
        ButterKnife.bind(this);
        listenContainer = mPullToZoomRecyclerViewEx.getZoomView().findViewById(R.id.ll_listen_container);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The zoom header gets the full screen width and a fixed 186dp height.
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(screenWidth, DensityUtils2.dpToPx(186.0f));
        mPullToZoomRecyclerViewEx.setHeaderLayoutParams(params);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mEmptyView.showContent();
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a network the retry button only shows the network error again. Otherwise
                // it shows loading and reloads from the first page with the cache flag false,
                // unlike the initial load.
                if (!NetworkUtils.isNetworkAvailable(RecentUpdateListActitity.this)) {
                    mEmptyView.showNetError();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                mEmptyView.showLoading();
                presenter.loadRecentUpdateInfos(true, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Each item class in items must have a provider here; PlaceholderItem is the single row
     * handleEmpty adds.
     */
    private void registerProviders() {
        adapter.register(JockeyUpdateInfo.class, new RecentUpdateListItemProvider(this));
        adapter.register(RecentUpdateItem.class, new RecentUpdateTitleProvider());
        adapter.register(PlaceholderItem.class, new EmptyWrapProvider());
    }

    /**
     * Clearing the flag lets the next refresh callback reach the presenter again.
     */
    @Override public void stopRefresh() {
        refreshing = false;
        mPullToZoomRecyclerViewEx.stopRefresh();
    }

    @Override public void stopLoadMore() {
        loadingMore = false;
        mPullToZoomRecyclerViewEx.stopLoadMore();
    }

    @Override
    public void handleEmpty() {
        // The header is read before the list is cleared, so it survives at index 0 with one
        // placeholder row after it.
        ZoomHeaderItem headerItem = adapter.getHeaderItem(0);
        items.clear();
        items.add(headerItem);
        items.add(new PlaceholderItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setJockeyUpdateInfos(List<Item> items, int targetPosition) {
        ZoomHeaderItem headerItem = adapter.getHeaderItem(0);
        this.items.clear();
        this.items.add(headerItem);
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        this.targetPosition = targetPosition;
        // 有 targetPosition 时，强制滚动
        if (targetPosition > 0) {
            // Waits for the next layout pass so the new rows exist before measuring. The listener
            // removes itself, so it fires once. The +1 skips the header: target 3 becomes adapter
            // position 4.
            mPullToZoomRecyclerViewEx.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    mPullToZoomRecyclerViewEx.getRecyclerView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    scrollToTargetPosition(mPullToZoomRecyclerViewEx.getRecyclerView(), RecentUpdateListActitity.this.targetPosition + 1);
                }
            });
        }
    }

    private void scrollToTargetPosition(RecyclerView recyclerView, int targetPosition) {

        // items 包含头部
        final int firstVisibleViewPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // Positions come from the children currently attached, so they cover only the rows on
        // screen.
        final int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // 如果还不可见的元素，只能现滚动机他到目标元素可见再做目的滚动
        if (targetPosition < firstVisibleViewPosition) {
            // 往头部方向滚动
            recyclerView.smoothScrollToPosition(targetPosition);
        } else if (targetPosition <= lastVisiblePosition) {
            // 如果滚动的目的元素在可见范围内，则做目的滚动
            int distance = targetPosition - firstVisibleViewPosition;
            Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            int listViewHeight = rect.bottom - rect.top - DensityUtils2.dpToPx(152.0f);
            int offset = (listViewHeight / 2);
            if (distance >= 0 && distance < recyclerView.getChildCount()) {
                int itemHeight = recyclerView.getChildAt(distance).getTop();
                recyclerView.smoothScrollBy(0, itemHeight - offset - listenContainerHeight - headerHeight);
            }
        } else {
            // 往尾部方向滚动
            recyclerView.smoothScrollToPosition(targetPosition);
            this.targetPosition = targetPosition;
            pendingScroll = true;
        }
    }

    @Override
    public void addJockeyUpdateInfos(List<Item> items) {
        // New rows go after the current last item, so the inserted range starts at the old size.
        int positionStart = this.items.size();
        this.items.addAll(items);
        adapter.notifyItemRangeInserted(positionStart, items.size());
        // A newly appended page cancels any retry scroll still pending.
        pendingScroll = false;
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        this.lastPage = isLastPage;
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showShortToast(getApplicationContext(), content);
    }

    @Override
    public void handleFailed(boolean isRequestRefresh) {
        if (isRequestRefresh) {
            mEmptyView.showContent();
            mPullToZoomRecyclerViewEx.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.showNetError();
            mPullToZoomRecyclerViewEx.setVisibility(View.GONE);
        }
    }

    @Override
    public Item getLastItems() {
        // Returns null for an empty list; otherwise it may return the header or the placeholder,
        // not only a data item.
        return ListUtils.isEmpty(items) ? null : items.get(items.size() - 1);
    }

    @Override
    public void listenAll() {
        // Does nothing unless stored subscribe-update IDs exist. Playback starts at the first
        // stored ID, and the type, group and source values are passed as given.
        if (SubscribeUpdateDataPreferences.getSubscribeUpdateIds().size() > 0) {
            long playlistId = 16L;
            SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
            selectPlayExtra.type(20).groupId(playlistId)
                    .voiceId(SubscribeUpdateDataPreferences.getSubscribeUpdateIds().get(0)).autoPlay(true)
                    .reverse(false).voiceSourceType(6);
            PlayListManager.selectPlayWithExtra(selectPlayExtra);
            showBottomPlayerView();

            PodcastCobubEventUtil.eventRecentupdatePlayAllClick();
        }
    }

    @Override
    public void onCoverClick(JockeyUpdateInfo item) {
        showBottomPlayerView();
        // Reads userVoice.voice.voiceId without null checks, so callers must pass items with these
        // fields set.
        VoiceCobubUtils.postEventRecentupdateVoiceCoverClick(item.userVoice.voice.voiceId);
    }

    /********************************************/
    /***************    NBS 性能统计          ******/
    /********************************************/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report each event to the performance agent around the
        // super call; onRestart brackets super with begin and end calls.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
