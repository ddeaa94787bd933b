/*
 * Shows one post's detail with a sortable, paged list of related posts below it, along with the
 * action menus and exposure statistics for those posts. The activity holds no data logic itself.
 * It forwards refresh, load-more, sort, like, delete, report and pin requests to an
 * IThemeDetailComponent.IPresenter. The presenter calls back setDetailInfo, setPostListData,
 * handleFailed and stopRefresh, which rebuild mItems, the shared list that backs the adapter.
 * initData must create the presenter before the header and the list are set up, because both read
 * its sort order or wire listeners that call it. EventBus ValueHolder events and activity results
 * can also trigger reloads.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.route.PubStationPostRouter;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.stat.StatUtils;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.common.utils.ShareUtils;
import com.dorvinia.lizhifm.station.common.views.activitys.BasePunchShareActivity;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.StationItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.items.DetailItem;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextImageVoiceItem;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextVoiceItem;
import com.dorvinia.lizhifm.station.detail.provider.PostFrameProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageVoiceViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextVoiceProvider;
import com.dorvinia.lizhifm.station.detail.provider.TextPostProvider;
import com.dorvinia.lizhifm.station.detail.views.widgets.PostListSortOrderPopup;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.providers.CommentEmptyProvider;
import com.dorvinia.lizhifm.station.posts.component.IThemeDetailComponent;
import com.dorvinia.lizhifm.station.posts.presenter.ThemeDetailPresenter;
import com.dorvinia.lizhifm.station.posts.views.providers.PostDetailInfoProvider;
import com.dorvinia.lizhifm.station.posts.views.providers.PostHeaderProvider;
import com.dorvinia.lizhifm.station.posts.views.widgets.StationThemePostHeaderView;
import com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader.OnStickyChangeListener;
import com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader.StickyHeadContainer;
import com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader.StickyItemDecoration;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.StationItemWrapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles: the presenter's view, the item listener handed as first argument to each post
 * provider in register(), and the share callback passed to ShareUtils.sharePost in onMoreClick.
 */
@NBSInstrumented
@RouteNode(path = "/StationThemeDetailActivity")
public class StationThemeDetailActivity extends BasePunchShareActivity implements IThirdPlatformManager.OnShareCallback, PostFrameProvider.StationDetailItemListener, IThemeDetailComponent.IView {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rv_station_detail_info)
    RefreshLoadRecyclerLayout rvStationDetailInfo;

    @BindView(R.id.station_post_title_view)
    Header header;

    /**
     * Created in setupRecyclerView over mItems, so every in-place change to mItems must be
     * followed by a notify call on this adapter.
     */
    private ProviderAdapter mAdapter;

    /**
     * The single backing list of the adapter. After a refresh it holds an optional Post at index
     * 0, then either a StationItem header or a StationItemWrapper placeholder, then the post
     * items; load-more appends to the end.
     */
    private List<Item> mItems = new ArrayList<>();

    @BindView(R.id.vs_net_error)
    ViewStub vsNetError;

    @BindView(R.id.station_post_list_sort_order)
    TextView mSortOrderTv;

    @BindView(R.id.sticky_container)
    StickyHeadContainer mStickyheader;

    @BindView(R.id.right_layout)
    View mStickyHeaderRight;
    private PostListSortOrderPopup mSortOrderPopup;

    private View mNetErrorView;

    /**
     * Kept so reportVisiblePosts can turn visible adapter positions into mItems indices; this
     * relies on adapter positions matching mItems indices one to one.
     */
    private LinearLayoutManager mLayoutManager;

    private long mStationId;
    private long mPostId;
    private IThemeDetailComponent.IPresenter mPresenter;

    /**
     * Post ids already reported as exposed; it is never cleared, so a post is reported at most
     * once while this activity lives, even across refreshes and sort changes.
     */
    private TreeSet<Long> mLoadedPostIds = new TreeSet<>();

    /**
     * Converted from 134dp to pixels once, when the field is initialized. For example, at density
     * 3 it is 402px.
     */
    private int mPopupOffset = DensityUtils2.dpToPx(134.0F);

    /**
     * Builds an intent whose "stationId" and "postId" extras use the same keys that initData reads
     * back; the target class is PubStationPostActivity.
     */
    public static Intent intentFor(Context context, long stationId, long postId) {
        IntentBuilder builder = new IntentBuilder(context, PubStationPostActivity.class);
        builder.putExtra("stationId", stationId);
        builder.putExtra("postId", postId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // ButterKnife.bind must follow setContentView so the @BindView fields find their views.
        // initData must precede setupRefresh so the refresh listener has a presenter to call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_theme_detail,false);
        ButterKnife.bind(this);
        // Any player that is still playing is released on entry, and again in onDestroy.
        ISimpleMediaPlayerService simpleMediaPlayer = ServiceLocator.VoiceServices.simpleMediaPlayer;
        if (simpleMediaPlayer != null) {
            simpleMediaPlayer.release();
        }
        initData();
        setupRefresh();
        // Registered only after the presenter exists; the two @Subscribe handlers still check
        // mPresenter for null.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs on every resume, so coming back from another screen reports the theme exposure
        // again.
        StationEvents.trackThemeExposure(mPostId);
    }

    protected void initData() {
        // Both ids default to 0 when the extra is absent; a postId of 0 makes the activity call
        // finish().
        mStationId = getIntent().getLongExtra("stationId", 0);
        mPostId = getIntent().getLongExtra("postId", 0);
        if (mPostId == 0) {
            finish();
        }
        mPresenter = new ThemeDetailPresenter(this, mStationId, mPostId);
        initHeader();
        setupRecyclerView();
    }

    private void setupRefresh() {
        // The same two calls are repeated by the retry click on the network-error view, so the
        // first load and a retry start the same way.
        rvStationDetailInfo.setShowResultView(false);
        rvStationDetailInfo.setRefreshing(true, true, true);
    }

    private void setupRecyclerView() {
        // This is the sort button on the sticky copy of the list header; the header row itself
        // reaches showSortPopup through mHeaderTitleClickListener.
        mStickyHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showSortPopup(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mAdapter = new ProviderAdapter(mItems);
        // Providers must be registered before the adapter is attached, so every item type in
        // mItems already has a binder when the first bind happens.
        register();

        SwipeRecyclerView recyclerView = rvStationDetailInfo.getSwipeRecyclerView();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        StickyItemDecoration decoration = new StickyItemDecoration(mStickyheader, 6);
        // The sticky container is hidden and reset when the decoration reports nothing to stick,
        // and shown again when it does.
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(View sticky, int itemPosition, boolean isStickyType, int offsetY) {

            }

            @Override
            public void onInVisible() {
                mStickyheader.reset();
                mStickyheader.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onVisible() {
                mStickyheader.setVisibility(View.VISIBLE);
            }
        });
        recyclerView.addItemDecoration(decoration);
        rvStationDetailInfo.setAdapter(mAdapter);
        rvStationDetailInfo.setToggleLoadCount(2);
        // Paging is delegated entirely: the layout asks the presenter whether it is loading or on
        // the last page before it calls loadMoreData, and a pull-to-refresh calls refreshData.
        rvStationDetailInfo.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }

            @Override
            public boolean isLastPage() {
                return mPresenter.isLastPage();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMoreData();
            }

            @Override
            public void onRefresh(boolean b) {
                mPresenter.refreshData();
            }

            @Override
            public void showResult() {

            }
        });

        // Exposure is checked only once scrolling settles (SCROLL_STATE_IDLE), not on every scroll
        // frame.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisiblePosts();
                }
            }
        });
    }

    private void showSortPopup(View anchor) {
        // The popup is created lazily on first use and reused afterwards. Its checked option is
        // synced with the presenter's current order each time it opens.
        if (mSortOrderPopup == null) {
            mSortOrderPopup = new PostListSortOrderPopup(this, mSortOrderClickListener);
        }
        if (mPresenter.isOrderByTime()) {
            mSortOrderPopup.selectSortByTime();
        } else {
            mSortOrderPopup.selectSortByHeat();
        }
        // The x offset is the anchor width minus mPopupOffset. For example, with a 300px anchor
        // and a 402px offset, xoff is -102, which shifts the popup 102px left of the anchor's left
        // edge.
        mSortOrderPopup.showAsDropDown(anchor, anchor.getWidth() - mPopupOffset, 0);
        logSortClick();
    }

    private void logSortClick() {
        // If a JSONException is thrown by put, the event is not reported and only the stack trace
        // is printed.
        JSONObject extend = new JSONObject();
        try {
            extend.put("stationId", mStationId);
            extend.put("postId", mPostId);
            // extend is always a JSONObject here, so the instrumented toString branch is the one
            // taken.
            StatUtils.reportEvent(AppContext.getContext(), "EVENT_STATION_THEME_POST_LIST_SORT_CLICK",
                    !(extend instanceof JSONObject) ? extend.toString()
                    : NBSJSONObjectInstrumentation.toString(extend));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order codes here are 1 for heat and 0 for time. Each choice first sets the order, then
     * updates the label (which also posts the change event), then reloads from the start.
     */
    private PostListSortOrderPopup.OnSortOrderPopupClickListener mSortOrderClickListener = new PostListSortOrderPopup.OnSortOrderPopupClickListener() {
        @Override
        public void sortByHeat() {
            mPresenter.setSortOrder(1);
            updateSortByHeat();
            mPresenter.refreshData();
        }

        @Override
        public void sortByTime() {
            mPresenter.setSortOrder(0);
            updateSortByTime();
            mPresenter.refreshData();
        }
    };

    /**
     * The label and the change event always go together, so any code path that changes the order
     * also notifies other listeners through the presenter.
     */
    private void updateSortByTime() {
        mSortOrderTv.setText(R.string.station_post_list_sort_by_time);
        mPresenter.postSortOrderChangeEvent();
    }

    private void updateSortByHeat() {
        mSortOrderTv.setText(R.string.station_post_list_sort_by_heat);
        mPresenter.postSortOrderChangeEvent();
    }

    /**
     * Reports exposure for each BasePostItem whose view is on screen and that has a positive id not
     * yet reported. Runs on every scroll stop and after each list update.
     */
    private void reportVisiblePosts() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Visible positions are scanned from first to last inclusive; a view must exist
                // and pass DensityUtils2.isViewVisible to count.
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();
                while (first <= last) {
                    // Stops the scan once a visible position lies past the end of mItems, so
                    // mItems.get never goes out of range.
                    if (first >= mItems.size()) {
                        return;
                    }
                    View childAt = mLayoutManager.findViewByPosition(first);
                    if (childAt != null && DensityUtils2.isViewVisible(childAt)) {
                        final Item item = mItems.get(first);
                        if (item instanceof BasePostItem) {
                            BasePostItem postItem = (BasePostItem) item;
                            long postId = postItem.postId;
                            // Posts whose id is 0 or negative are skipped, as are ids already in
                            // mLoadedPostIds.
                            if (postId > 0 && !mLoadedPostIds.contains(postId)) {
                                mLoadedPostIds.add(postId);
                                // The reported index is the list position minus 2. With the Post
                                // at 0 and the header at 1, the first post at position 2 reports 0
                                // and the next reports 1.
                                StationEvents.trackThemePostListExposure(postId, postItem.stationId, first - 2);
                            }
                        }
                    }
                    first++;
                }
            }
        }).delay(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe();
    }

    private void register() {
        // Maps each item class in mItems to its binder. StationItemWrapper gets the empty-state
        // provider, and StationItem gets the list header that carries the sort button.
        mAdapter.register(Post.class, new PostDetailInfoProvider());
        mAdapter.register(TextPostItem.class, new TextPostProvider(this, true, true, 5));
        mAdapter.register(TextImagePostItem.class, new PostTextImageViewProvider(this, true, true, 5));
        mAdapter.register(TextImageVoicePostItem.class, new PostTextImageVoiceViewProvider(this, true, true, 5));
        mAdapter.register(TextVoicePostItem.class, new PostTextVoiceProvider(this, true, true, 5));
        mAdapter.register(StationItemWrapper.class, new CommentEmptyProvider());
        // mHeaderTitleClickListener is declared below but is a field initializer, so it is already
        // set when onCreate reaches this call.
        mAdapter.register(StationItem.class, new PostHeaderProvider(mHeaderTitleClickListener));
    }

    private StationThemePostHeaderView.IHeaderTitleClickListener mHeaderTitleClickListener = new StationThemePostHeaderView.IHeaderTitleClickListener() {
        @Override
        public void onLeftBtClick(View v) {

        }

        @Override
        public void onRightBtClick(View v) {
            showSortPopup(v);
        }
    };

    /**
     * Back closes the screen and the right button opens the menu for the detail post. The final
     * call both sets the sort label and posts the initial order event.
     */
    private void initHeader() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMoreDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        updateSortOrderText();
    }

    private void updateSortOrderText() {
        if (mPresenter.isOrderByTime()) {
            updateSortByTime();
        } else {
            updateSortByHeat();
        }
    }

    private void showMoreDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setCancelable(true);
        final View root = LayoutInflater.from(this).inflate(R.layout.dialog_post_info_more, null);
        dialog.setContentView(root);
        // 删除帖子
        if (mPresenter.ifCurrentUserIsStationOwner() && mPresenter.canDelete()) {
            root.findViewById(R.id.ll_delete_post).setVisibility(View.VISIBLE);
        }
        root.findViewById(R.id.ll_delete_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                confirmDeletePost();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 举报帖子
        root.findViewById(R.id.ll_report_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // Called without a post id, so it reports the detail post itself rather than an
                // item in the list.
                mPresenter.reportPost();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        root.findViewById(R.id.post_info_share_post).setVisibility(View.GONE);
        dialog.show();
    }

    private void confirmDeletePost() {
        // Deletion happens only inside the Runnable given to the dialog; the dialog title is
        // empty.
        showPosiNaviDialog("",
                getString(R.string.station_theme_delete_tips),
                getString(R.string.post_info_delete_post_negative),
                getString(R.string.post_info_delete_post_positive),
                new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.deletePost();
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void setDetailInfo(Post post) {
        // Only index 0 can hold the Post. An existing one is replaced and only row 0 is rebound.
        // Otherwise it is inserted in front of anything already loaded, which shifts every row, so
        // the whole list is refreshed.
        if (mItems.size() > 0 && mItems.get(0) instanceof Post) {
            mItems.set(0, post);
            mAdapter.notifyItemChanged(0);
        } else {
            mItems.add(0, post);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgressDialog(Runnable cancelRunnable) {
        showProgressDialog("", true, cancelRunnable);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void stopRefresh() {
        rvStationDetailInfo.finishRefresh();
    }

    @Override
    public void setPostListData(List<BasePostItem> list, boolean isRefresh) {
        // A refresh keeps the Post at index 0 if there is one and drops everything else. For
        // example, [Post, StationItem, p1, p2] refreshed with [q1] becomes [Post, StationItem,
        // q1].
        if (isRefresh) {
            if (mItems.size() > 0) {
                Item item = mItems.get(0);
                if (item instanceof Post) {
                    mItems.clear();
                    mItems.add(item);
                } else {
                    mItems.clear();
                }
            }
            // An empty page shows the StationItemWrapper placeholder in place of the StationItem
            // header.
            if (list.isEmpty()) {
                mItems.add(new StationItemWrapper());
            } else {
                mItems.add(new StationItem(null));
            }
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // Load-more appends without rebuilding. For example, with 5 items and 3 new ones, rows
            // 5 to 7 are announced as inserted.
            int position = mItems.size();
            mItems.addAll(list);
            mAdapter.notifyItemRangeInserted(position, list.size());
        }
        // Newly bound rows may already be on screen without any scroll, so exposure is checked
        // after every update.
        reportVisiblePosts();
    }

    @Override
    public void handleFailed(boolean result) {
        // true means the load succeeded: the error view is hidden, if it was ever inflated, and
        // the list is shown again.
        if (result) {
            if (mNetErrorView != null) {
                mNetErrorView.setVisibility(View.GONE);
                rvStationDetailInfo.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNetErrorView == null) {
                // A ViewStub can be inflated only once, so the inflated view is cached in
                // mNetErrorView and reused on later failures.
                mNetErrorView = vsNetError.inflate();
                mNetErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        rvStationDetailInfo.setShowResultView(false);
                        rvStationDetailInfo.setRefreshing(true, true, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            mNetErrorView.setVisibility(View.VISIBLE);
            rvStationDetailInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String tips) {
        toastError(tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ISimpleMediaPlayerService simpleMediaPlayer = ServiceLocator.VoiceServices.simpleMediaPlayer;
        if (simpleMediaPlayer != null) {
            simpleMediaPlayer.release();
        }
        // The isRegistered check keeps unregister from being called on an instance that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAllData(ValueHolder valueHolder) {
        // EventBus delivers every ValueHolder to both handlers; each acts only on its own code.
        // This one forces a full reload, and the next one only refreshes the list.
        if (8 == valueHolder.code && mPresenter != null) {
            mPresenter.forceRefreshAllData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPostData(ValueHolder valueHolder) {
        if (9 == valueHolder.code && mPresenter != null) {
            mPresenter.refreshData();
        }
    }

    @Override
    public void onLikeViewClick(boolean liked, BasePostItem postItem) {
        mPresenter.likePost(liked, postItem.stationId, postItem.postId);
    }

    @Override
    public void onCommentClick(BasePostItem postItem) {
        RouteLauncher.openPostInfoWithFlag(this, postItem.postId, false);
    }

    @Override
    public void onUserClick(BasePostItem postItem) {
        // Opens the user page only when the nested user exists and has a positive id; other clicks
        // do nothing.
        if (postItem.user.user != null && postItem.user.user.userId > 0) {
            RouteLauncher.openPageByLong(this, postItem.user.user.userId);
        }
    }

    @Override
    public void onItemClick(BasePostItem postItem) {
        RouteLauncher.openPostInfoWithFlag(this, postItem.postId, false);
        StationEvents.trackThemePostListClick(postItem.postId, postItem.stationId);
    }

    @Override
    public void onMoreClick(final BasePostItem postItem) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setCancelable(true);
        final View root = LayoutInflater.from(this).inflate(R.layout.dialog_post_info_more, null);
        dialog.setContentView(root);

        // Delete is offered only to the item's owner. For voice items the audio id is taken from
        // the theme so the presenter receives it with the post id; other item types pass 0.
        if (postItem.isOwner()) {
            root.findViewById(R.id.ll_delete_post).setVisibility(View.VISIBLE);
            root.findViewById(R.id.ll_delete_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    long audioId = 0;
                    DetailItem theme = postItem.theme;
                    if (theme instanceof SimpleTextVoiceItem) {
                        audioId = ((SimpleTextVoiceItem) theme).audio.audioId;
                    } else if (theme instanceof SimpleTextImageVoiceItem) {
                        audioId = ((SimpleTextImageVoiceItem) theme).audio.audioId;
                    }
                    mPresenter.deletePost(postItem.postId, audioId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // 举报帖子
        root.findViewById(R.id.ll_report_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                mPresenter.reportPost(postItem.postId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Unlike the menu for the detail post, this menu always shows the share row, and success
        // or failure comes back through the onShare callbacks.
        root.findViewById(R.id.post_info_share_post).setVisibility(View.VISIBLE);
        root.findViewById(R.id.post_info_share_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                ShareUtils.sharePost(StationThemeDetailActivity.this, postItem,StationThemeDetailActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();

        // The pin row toggles: a pinned item offers unpinning (false is sent), an unpinned one
        // offers pinning (true is sent). The row is visible only when the item's role is
        // STATION_ROLE_OWNER.
        boolean shouldSetTopPost = false;
        TextView tvSetTopPost = (TextView) root.findViewById(R.id.tv_set_post_top);
        if (postItem.isTop()) {
            tvSetTopPost.setText(getString(R.string.post_info_cancel_set_post_top));
        } else {
            tvSetTopPost.setText(getString(R.string.post_info_sticky));
            shouldSetTopPost = true;
        }
        if (postItem.role != Station.STATION_ROLE_OWNER) {
            root.findViewById(R.id.ll_set_top_post).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.ll_set_top_post).setVisibility(View.VISIBLE);
        }
        // Copied into a final local because the anonymous click listener can capture only final
        // locals.
        final boolean shouldSetTopPostCopy = shouldSetTopPost;
        root.findViewById(R.id.ll_set_top_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (mPostId > 0) {
                    mPresenter.setTopPost(shouldSetTopPostCopy, postItem.postId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onShareSucceeded(int i, ShareViewAndDataProvider shareViewAndDataProvider, String s) {
        if (i != 21) {
            ToastUtils.showShortToast(this, getString(R.string.post_info_share_station_success));
        }
    }

    @Override
    public void onShareCanceled(int i, ShareViewAndDataProvider shareViewAndDataProvider, String s) {

    }

    @Override
    public void onShareFailed(int i, ShareViewAndDataProvider shareViewAndDataProvider, String s) {
        ToastUtils.showShortToast(this, getString(R.string.post_info_share_station_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for request 111 closes the screen. An OK result from the publish screen
        // switches to time order, updates the label and forces a full reload.
        if (requestCode == 111 && resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == PubStationPostRouter.REQUEST_CODE) {
            if (resultCode == RESULT_OK && mPresenter != null) {
                mPresenter.setSortOrder(0);
                updateSortByTime();
                mPresenter.forceRefreshAllData();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only add instrumentation calls around super, leaving the
        // activity's own behaviour unchanged.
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
