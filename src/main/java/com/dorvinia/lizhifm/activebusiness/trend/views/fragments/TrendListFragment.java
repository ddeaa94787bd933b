/*
 * Runs the followed-trends feed screen. It builds one item list shared with the adapter, and every
 * change to that list is followed by the matching adapter notify call. The list holds a header of
 * user-status entries from an ITUserShowStatusScene, trend wrappers paged from the local database,
 * a placeholder row once the last page is reached, and a live card placed by TrendListPresenter.
 * Scene results come back through end() for the two codes registered in initListener.
 * onItemsChanged forces a new live-card request, and other triggers are limited to one per minute.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.FlagEvent;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.RefreshEvent;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TrendListEvent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.TrendListComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.presenter.TrendListPresenter;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.InsertLiveEventTracker;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendMsgActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.TrendListAdapter;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendNewMessageBarProvider;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.TrendPageTitleView;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.flag.FlagHolder;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.widget.AppBarScrollListener;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendListItem;
import com.dorvinia.lizhifm.core.model.trend.TrendPlaceholderItem;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.navigation.NavigationRouter;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.ITUserShowStatusScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrendListFragment extends BaseTrendListFragment implements TrendListComponent.IView, TrendNewMessageBarProvider.TrendNewMessageBarListener, PageScrollToHeadInterface, NotificationObserver {
    /**
     * One minute in milliseconds (1 * 60 * 1000 = 60000); tryRequestLiveCardList uses it to space
     * out requests that are not forced.
     */
    private static final long TREND_MESSAGE_REQUEST_TIME_INTERVAL = 1 * 60 * 1000;
    /**
     * Set by getLocalList when the database returns null or fewer than 10 rows; trackLifecycle
     * then stops paging locally and hands the call to the base class.
     */
    private boolean isDataBaseEnd = false;

    /**
     * Held in onActivityResult so that the duplicate check and the insert of a new trend run as
     * one step for any code that takes the same lock.
     */
    private final Object dataLock = new Object();
    private List<UserStatusItem> bannerList;
    /**
     * Created once and reused, so the contains check in addPlaceholderItem finds the same pair and
     * does not add a second placeholder.
     */
    private IntObjectPair recommendItem;
    /**
     * The status scene last sent; refreshTrendScene keeps it so it can cancel the request still
     * pending before it sends the next one.
     */
    private ITUserShowStatusScene trendListScene;
    /**
     * Non-null means the header takes one row at index 0, which getHeaderCount reports;
     * removeHeaderItem sets it back to null.
     */
    private IntObjectPair headerItem;
    /**
     * 用户是否可见过
     */
    private boolean userVisibleSeen = false;
    private TrendNewMessageBarProvider newMessageBarProvider;
    private int newMessageCount;
    private AppBarScrollListener scrollListener;
    /**
     * 获取直播卡片
     */
    private TrendListPresenter liveCardPresenter;
    /**
     * 上次请求直播卡片的时间
     */
    private long lastLiveCardRequestTime = 0;
    /**
     * The pair currently in the list for the live card; onInsertLiveCardList replaces it,
     * removeInsertLiveCard clears it, and the tab-selection listener reads its style and index.
     */
    private IntObjectPair liveCardItem;

    /**
     * Only the pull-refresh flag changes between callers; the add-icon and friend flags are always
     * false and the player-icon flag is always true.
     */
    public static TrendListFragment newInstance(boolean refreshOnPull) {
        TrendListFragment fragment = new TrendListFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("PARAM_PULL_REFRESH", refreshOnPull);
        arg.putBoolean("PARAM_SHOW_ADD_ICON", false);
        arg.putBoolean("PARAM_IS_FRIEND", false);
        arg.putBoolean("PARAM_HAS_PLAYER_ICON", true);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void tryLazyLoad() {
        super.tryLazyLoad();
        // initListener calls setListener on this provider, so this field must be assigned before
        // initListener runs or that call throws a NullPointerException.
        this.newMessageBarProvider = new TrendNewMessageBarProvider();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Scene results for these two codes arrive in end(); onDestroyView removes both
        // registrations so the network client stops calling back into a destroyed view.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5134, this);
        checkRecyclerView();
        getRecyclerView().setOnScrollListener(scrollListener);
        newMessageBarProvider.setListener(this);
        // Makes onNotify receive "trend_message_update"; onDestroyView removes the observer again.
        NotificationCenter.getInstance().addObserver("trend_message_update", this);
    }

    private void checkRecyclerView() {
        if (getRecyclerView() != null) {
        }
    }

    @Override
    protected void initData() {
        // Starts from an empty list, resets the stored record for key 5120 to an empty value,
        // posts a RefreshEvent through trackLifecycle(1), requests the header and sets up the live
        // card.
        getItems().clear();
        AppDbManager.getInstance().getDatabase().getPlaylistStorage()
                .savePerformance(userId, 5120L, "", 0, 0);
        trackLifecycle(1);
        refreshTrendScene();
        initInsertLiveCard();

    }

    /**
     * Fetches at most 10 wrappers older than the last one shown. For example, if the last
     * wrapper's timestamp is 5000 and the query returns 7 rows, isDataBaseEnd becomes true, so the
     * next load-more call goes to the base class.
     */
    private List<TrendWrapper> getLocalList() {
        LogUtils.debug("%s getLocalList begin", "BaseTrendListFragment");
        final long timestamp = getLastWrapperTimestamp();
        final List<TrendWrapper> dbList = AppDbManager.getInstance().getDatabase().getTrendFollowStorage().queryWrappersBefore(userId, timestamp, 10);
        isDataBaseEnd = dbList == null || dbList.size() < 10;
        LogUtils.debug("%s getLocalList end list size %d, isDataBaseEnd=%b", "BaseTrendListFragment", dbList != null ? dbList.size() : 0, isDataBaseEnd);
        return dbList;
    }

    private long getLastWrapperTimestamp() {
        final List<IntObjectPair> items = getItems();
        if (items != null && !items.isEmpty()) {
            final IntObjectPair pair = items.get(items.size() - 1);
            if (pair.value instanceof TrendWrapper) {
                return ((TrendWrapper) pair.value).wrapperTimestamp;
            }
        }
        // Long.MAX_VALUE is used when the list is empty or ends in a non-trend row such as the
        // placeholder or a live card, so the query starts from the newest stored wrapper.
        return Long.MAX_VALUE;
    }

    @Override
    protected void updateRefreshState() {
        super.updateRefreshState();
        // Adds the placeholder before the header request so a refresh that is already on its last
        // page shows it at once.
        addPlaceholderItem();
        refreshTrendScene();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        TrendPageTitleView pageTitleView = getPageTitleView();
        pageTitleView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageTitleView.getLayoutParams();
        // The title bar's top margin equals the notch height, which keeps it clear of the display
        // cutout.
        layoutParams.topMargin = NotchUtil.getNotchHeight(getContext());
        pageTitleView.setLayoutParams(layoutParams);
        pageTitleView.setDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A double tap on the title bar scrolls the list back to the top.
                    mSwipeRefreshLoadRecyclerLayout.scrollToTop();
            }
        });
        mEmptyView.setOnErrorBtnClickListener(this::onErrorRetryClick);
    }

    final void onErrorRetryClick(View v) {
        // Shows the loading state and reruns initData, which clears every item before loading
        // again.
        mEmptyView.showLoading();
        initData();
    }

    @Override
    protected void onRequestSuccess(int direction, List<TrendWrapper> list) {
        super.onRequestSuccess(direction, list);
        // Each successful page may be the last one, so the placeholder check runs again here.
        addPlaceholderItem();
    }

    @Override
    protected void onAutoRefresh(boolean isInBackground) {
        super.onAutoRefresh(isInBackground);
        // Background auto-refreshes skip the header request; only foreground ones resend it.
        if (!isInBackground) {
            refreshTrendScene();
        }
    }

    protected void addPlaceholderItem() {
        // The placeholder is appended only when the last page is reached and at least one matching
        // trend is from another user. The contains check keeps repeated calls from
        // updateRefreshState and onRequestSuccess from adding it twice.
        if (!hasOtherUserTrend() || !isLastPageReached()) {
            return;
        }
        if (recommendItem == null) {
            recommendItem = new IntObjectPair(12, new TrendPlaceholderItem());
        }
        if (getItems().contains(recommendItem)) {
            return;
        }
        getItems().add(getItems().size(), recommendItem);
        getAdapter().notifyItemInserted(getItems().size() - 1);
    }

    private boolean hasOtherUserTrend() {
        for (IntObjectPair pair : getItems()) {
            if (!(pair.value instanceof TrendWrapper)) {
                continue;
            }
            TrendWrapper trendWrapper = (TrendWrapper) pair.value;
            // Only wrappers with isVisible() false and a known author count; the first whose
            // author id differs from userId ends the search with true.
            if (!trendWrapper.isVisible() && trendWrapper.trend != null && trendWrapper.trend.author != null) {
                if (userId != trendWrapper.trend.author.userId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addHeaderItem() {
        if (headerItem == null) {
            headerItem = new IntObjectPair(10, new TrendListItem());
        }
        ((TrendListItem)(headerItem.value)).items = bannerList;
        if (!getItems().contains(headerItem)) {
            getItems().add(0, headerItem);
            getAdapter().notifyItemInserted(0);
        } else {
            getAdapter().notifyItemChanged(0);
        }
    }

    private void markHeaderHasMore() {
        if (getItems() == null || getItems().size() == 0) {
            return;
        }
        int firstItemType = getItems().get(0).type;
        // Nothing is marked unless row 0 is the header type 10, so no other row is changed by
        // mistake.
        if (firstItemType != 10) {
            return;
        }
        ((TrendListItem)(getItems().get(0).value)).hasMore = true;
        getAdapter().notifyItemChanged(0);
    }

    @Override
    protected void bindAdapter(TrendListAdapter adapter) {
        super.bindAdapter(adapter);
        adapter.setNewMessageBarListener(this);
    }

    @Override
    protected int getHeaderCount() {
        return headerItem != null ? 1 : 0;
    }

    private void removeHeaderItem() {
        // remove returns false when headerItem is null or already gone; in that case nothing is
        // notified and the field is left as it was.
        if (getItems().remove(headerItem)) {
            getAdapter().notifyItemRemoved(0);
            headerItem = null;
        }
    }

    @Override
    protected void trackLifecycle(int state) {
        // State 1 goes to the base class and broadcasts a RefreshEvent. Other states page from the
        // local database until isDataBaseEnd, then go to the base class.
        if (state == 1) {
            super.trackLifecycle(state);
            EventBus.getDefault().post(new RefreshEvent());
        } else {
            if (isDataBaseEnd) {
                super.trackLifecycle(state);
            } else {
                loadLocalTrends();
            }
        }
    }

    private void loadLocalTrends() {
        final SwipeRecyclerView swipeRecyclerView = mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        setLoading(true);
        // Changing adapter data while RecyclerView computes layout is not allowed, so the load is
        // retried every 100 ms while the fragment stays attached.
        if (!swipeRecyclerView.isComputingLayout()) {
            final List<TrendWrapper> list = getLocalList();
            if (list != null && !list.isEmpty()) {
                // The start position is read before appending. With 20 items and 10 rows loaded,
                // the adapter is told of 10 new rows starting at 20.
                final int positionStart = getItems().size();
                appendTrends(list);
                getAdapter().notifyItemRangeInserted(positionStart, list.size());
            }
            setLoading(false);
        } else {
            swipeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        loadLocalTrends();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.scrollListener != null) {
            // Clears scroll listeners, tells EventBus subscribers the list is gone, undoes every
            // registration made in initListener and drops the live-card listener that holds this
            // fragment.
            this.scrollListener.detachListeners();
        }
        if (getRecyclerView() != null) {
            getRecyclerView().setOnScrollListener(null);
        }
        EventBus.getDefault().post(new TrendListEvent());
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5134, this);
        NotificationCenter.getInstance().removeObserver("trend_message_update", this);
        InsertLiveCardManager.getInstance().setListener(null);
    }

    @Override
    protected int getSourceType() {
        return 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page while resumed hides the keyboard. Showing it hides the bottom player
        // only if the keyboard is up, and records that the user has seen the page.
        if (!isVisibleToUser && isResumed()) {
            hideKeyboard();
        }
        if (isVisibleToUser) {
            if (getKeyboardState() == KeyboardState.SHOWED) {
                setBottomPlayerVisible(false);
            } else {
                setBottomPlayerVisible(true);
            }
            userVisibleSeen = true;
        }
    }

    @Override
    protected void onKeyboardShow() {
        super.onKeyboardShow();
        setBottomPlayerVisible(false);
    }

    @Override
    protected void onKeyboardHide() {
        super.onKeyboardHide();
        setBottomPlayerVisible(true);
    }

    private void setBottomPlayerVisible(boolean visible) {
        if (getBaseActivity() == null) {
            return;
        }
        // Showing the player waits 50 ms and checks the activity again, since it may finish in
        // between; hiding happens at once.
        if (visible) {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
                        getBaseActivity().showBottomPlayerView();
                    }
                }
            }, 50);
        } else {
            getBaseActivity().hideBottomPlayerView();
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        setBottomPlayerVisible(true);
    }

    @Override
    public void end(final int errType, final int errCode, final String errMsg, final NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        // After a successful follow call, each trend by that user whose followed flag differs from
        // the current state has its visibility set to the new followed value.
        if (scene instanceof FollowUserScene && isSuccessfulScene(errType, errCode)) {
            final FollowUserScene followUserScene = (FollowUserScene) scene;
            final boolean followed = UserUtils.isFollowed(followUserScene.userId);
            final int itemSize = getItems().size();
            for (int i = 0; i < itemSize; ++i) {
                final IntObjectPair pair = getItems().get(i);
                final Trend trend = getTrendFromItem(pair);
                if (trend != null && trend.author != null && trend.author.userId == followUserScene.userId && trend.isAuthorFollowed() != followed) {
                    ((TrendWrapper) pair.value).setVisible(followed);
                }
            }
        }
        if (scene instanceof ITUserShowStatusScene && isSuccessfulScene(errType, errCode)) {
            final ITUserShowStatusScene showStatusScene = (ITUserShowStatusScene) scene;
            if (showStatusScene.getStatusResponse() != null) {
                // Only rcode 0 replaces the header content; an empty list from the server removes
                // the header.
                switch (showStatusScene.getStatusResponse().getRcode()) {
                    case 0:
                        setUserStatusList(showStatusScene.getShowStatusList());
                        break;
                    default:
                        break;
                }
            }
            // Runs for every successful status scene, whatever its rcode, as long as a header row
            // is at index 0.
            markHeaderHasMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed on as a NavigationRouter event, then requests 106 and 196
        // are handled here.
        NavigationRouter.RouteParams params = new NavigationRouter.RouteParams();
        params.requestCode = requestCode;
        params.flags = resultCode;
        params.intent = data;
        EventBus.getDefault().post(new NavigationRouter(params));
        switch (requestCode) {
            case 106: {
                if (resultCode == Activity.RESULT_OK) {
                    // The trend id extra defaults to 0, and the matching card is read from local
                    // storage.
                    final long trendId = data.getLongExtra("trend_id", 0);
                    final Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage()
                            .getTrendCard(trendId);
                    if (trend != null) {
                        final TrendWrapper wrapper = TrendWrapper.fromTrend(trend);
                        // The new trend goes right after the header: index 1 with a header, 0
                        // without. onItemsChanged then forces a live-card request, and the id is
                        // synced 500 ms later.
                        final int firstTrendIndex = getHeaderCount();
                        synchronized (dataLock) {
                            if (!containsTrend(wrapper)) {
                                getItems().add(firstTrendIndex, new IntObjectPair(14, wrapper));
                                getAdapter().notifyItemInserted(firstTrendIndex);

                                onItemsChanged();

                                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncTrendIds(Collections.singletonList(trendId));
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }
            break;
            case 196: {
                if (resultCode == Activity.RESULT_OK) {
                    final long trendId = data.getLongExtra("trend_id", 0);
                    final Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage()
                            .getTrendCard(trendId);
                    final TrendWrapper wrapper = TrendWrapper.fromTrend(trend);
                    final int firstTrendIndex = getHeaderCount();
                    synchronized (dataLock) {
                        // Also requires the index to be within the list. For example, with a
                        // header counted but an empty list, index 1 > size 0, so nothing is added
                        // and add cannot throw.
                        if (!containsTrend(wrapper) && firstTrendIndex <= getItems().size()) {
                            getItems().add(firstTrendIndex, new IntObjectPair(14, wrapper));
                            // Returning here also skips the CodeHolder(12) post below.
                            if (getAdapter() == null) {
                                return;
                            }
                            getAdapter().notifyItemInserted(firstTrendIndex);

                            onItemsChanged();

                            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncTrendIds(Collections.singletonList(trendId));
                                }
                            }, 500);
                        }

                    }
                    // Posted on every OK result for this request, even when the trend was already
                    // in the list.
                    EventBus.getDefault().post(new CodeHolder(12));
                }
            }
        }
    }

    private boolean containsTrend(TrendWrapper wrapper) {
        for (IntObjectPair pair : getItems()) {
            // Trends count as the same when their wrapper keys are equal; non-wrapper rows are
            // ignored.
            if (pair.value instanceof TrendWrapper && ((TrendWrapper) pair.value).key.equals(wrapper.key)) {
                return true;
            }
        }
        return false;
    }

    private void refreshTrendScene() {
        String cacheTag = null;
        // A cache tag is sent only when a header list already exists. The first request sends null
        // so the server returns the full list.
        if (bannerList != null && !bannerList.isEmpty()) {
            cacheTag = AppDbManager.getInstance().getDatabase()
                    .getPlaylistStorage().getPerformanceId(userId, 5134L);
        }
        if (trendListScene != null) {
            // Cancels the request still in flight so an older response cannot overwrite a newer
            // one.
            NetworkManager.getInstance().getNetworkClient().cancel(trendListScene);
        }
        trendListScene = new ITUserShowStatusScene(1, cacheTag);
        NetworkManager.getInstance().getNetworkClient().send(trendListScene);
    }

    private void setUserStatusList(@Nullable List<UserStatusItem> userStatuses) {
        // A null or empty result removes the header instead of showing an empty one. A non-empty
        // result also switches the empty view to content.
        if (userStatuses == null || userStatuses.isEmpty()) {
            removeHeaderItem();
        } else {
            this.bannerList = userStatuses;
            addHeaderItem();
            if (mEmptyView != null) {
                mEmptyView.showContent();
            }
        }
    }

    private boolean isSuccessfulScene(final int errType, final int errCode) {
        // Success means errType 0 or 4 with errCode below 246. For example, (4, 10) succeeds,
        // while (1, 0) and (0, 246) fail.
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    @Override
    public void onAccountChanged(FlagHolder flagHolder) {
        super.onAccountChanged(flagHolder);
        if (isAdded()) {
            // The header belongs to the previous account, so it is removed before userId is read
            // again from the current user.
            removeHeaderItem();
            if (flagHolder.value != null && !flagHolder.value.enabled) {
                AppDbManager.getInstance().getDatabase().getPlaylistStorage()
                        .savePerformance(userId, 5120L, "", 0, 0);
            }
            if (flagHolder != null && flagHolder.value != null) {
                userId = CommonSystemUtils.getCurrentUserId();
                if (flagHolder.value.enabled) {
                    AppDbManager.getInstance().getDatabase().getPlaylistStorage()
                            .savePerformance(userId, 5134L, "", 0, 0);
                }
                boolean userVisibleHint = getUserVisibleHint();
                LzLogger.log((Object) ("onAccountChanged userVisibleHint = "
                        + userVisibleHint + ", isLogin =" + flagHolder.value.enabled));
                // A visible page refreshes at once; a hidden one clears isLoaded instead.
                if (userVisibleHint) {
                    updateRefreshState();
                } else {
                    isLoaded = false;
                }
            }
        }
    }

    @Override
    public void onItemClick() {
        // Logs the click, opens the message screen and posts a FlagEvent one second later.
        UmsAgent.onEvent(getContext(), "EVENT_MOMENT_REFRESH_CLICK");
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FlagEvent());
            }
        },1000);
        startActivity(TrendMsgActivity.intentFor(getActivity()));
    }

    @Override
    public Context getObserverContext() {
        return getActivity();
    }

    @Override
    public void onNotify(String key, Object args) {
        LogUtils.debug("BaseTrendListFragment onNotify key=%s ", key);
        try {
            if ("trend_message_update".equals(key)) {
                SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                // Sums the three session counters, each defaulting to 0. For example, 2 comments,
                // 0 shares and 3 likes give 5. A total of 0 leaves the previous newMessageCount
                // unchanged.
                int newCommentMsg = sessionDBHelper
                        .getValueOrDefault(2001, 0);
                int newShareMsg = sessionDBHelper
                        .getValueOrDefault(2002, 0);
                int newLikeMsg = sessionDBHelper
                        .getValueOrDefault(2003, 0);

                int newMessageCount = newCommentMsg + newShareMsg + newLikeMsg;
                LogUtils.debug("BaseTrendListFragment onNotify count=%s ", newMessageCount);

                if (newMessageCount != 0) {
                    this.newMessageCount = newMessageCount;
                }
                LogUtils.debug("TrendListFragment onNotify TREND_MESSAGE_UPDATE newCommentMsg=%s , newShareMsg=%s , newLikeMsg=%s ", newCommentMsg, newShareMsg, newLikeMsg);
            }
        } catch (Exception e) {
            // Any failure reading the session store is logged and ignored, so the notification
            // never reaches the caller as an exception.
            LogUtils.error(e);
        }

    }

    /**
     * 初始化插卡的位置
     */
    private void initInsertLiveCard() {
        // The presenter delivers its result to onInsertLiveCardList through this fragment's view
        // interface.
        liveCardPresenter = new TrendListPresenter(this);
        InsertLiveCardManager.getInstance().setListener(new InsertLiveCardManager.InserLiveCardListListner() {
            @Override
            public void onResumeOrTabSelected(boolean isselect) {
                // The exposure event fires only when the tab is selected and live mode is off. It
                // then turns live mode on and stores the time in seconds, so later selections do
                // nothing until live mode is turned off again in onInsertLiveCardList or
                // removeInsertLiveCard.
                if (isselect && !InsertLiveCardManager.getInstance().getLiveMode()) {
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (liveCardItem == null || !(liveCardItem.value instanceof InsertLiveCardList)) {
                        return;
                    }
                    InsertLiveCardList liveCardList = (InsertLiveCardList) liveCardItem.value;
                    InsertLiveEventTracker.postPositionEvent(getContext(), "EVENT_MOMENT_RECOMMENDLIVE_TAB_EXPOSURE",
                            liveCardList.style, liveCardList.index, currentTime);
                    InsertLiveCardManager.getInstance().setLiveMode(true);
                    InsertLiveCardManager.getInstance().setLastCardTime(currentTime);
                }
            }

            @Override
            public void switchToLiveModel() {
                startActivity(NavBarIntentFactory.createIntent(getContext(), 1));
            }

            @Override
            public void navBarClick() {
                // A nav bar tap asks for a card only if the list has items, and only once a minute
                // has passed since the last request.
                if (getItems().size() > 0) {
                    tryRequestLiveCardList(false);
                }
            }
        });
    }


    @Override
    public void onInsertLiveCardList(InsertLiveCardList liveCardList) {
        List<IntObjectPair> itemList = getItems();
        // A null result removes any card. Otherwise the old card is removed before the new one is
        // placed.
        if (liveCardList != null) {
            if (itemList != null) {
                InsertLiveCardManager.getInstance().setLiveMode(false);
                IntObjectPair insertLiveCardItem = new IntObjectPair(getCardType(liveCardList.style), liveCardList);
                //移除已经存在的
                removeInsertLiveCard();
                // The slot is the card's index counted from the first trend, capped at the list
                // size. With the first trend at 1 and index 3 it goes to 4; with 3 items it is
                // appended at 3; with an empty list it goes to 0.
                int cardIndex = findFirstTrendIndex() + liveCardList.index;
                int index = 0;
                if (itemList.size() != 0) {
                    index = cardIndex >= itemList.size() ? itemList.size() : cardIndex;
                }
                itemList.add(index, insertLiveCardItem);
                getAdapter().notifyItemInserted(index);
                //保存最新的liveCardItem
                liveCardItem = insertLiveCardItem;
                InsertLiveCardManager.getInstance().setTabIndex(liveCardList.style);
                if (mEmptyView != null) {
                    mEmptyView.showContent();
                }
            }
        } else {
            removeInsertLiveCard();
        }
    }

    /**
     * Style 1 maps to row type 18; every other style maps to 15.
     */
    private int getCardType (int style) {
        int type = 15;
        switch (style) {
            case 1:
                type = 18;
                break;
            default:
                type = 15;
                break;
        }
        return type;

    }

    /**
     * 检查集合中是否有直播卡片，有则移除
     */
    private void removeInsertLiveCard() {
        // Removes the first row of type 15 or 18, and only when the tracked card is still in the
        // list.
        InsertLiveCardManager.getInstance().setLiveMode(false);
        if (liveCardItem != null && getItems().contains(liveCardItem) && getItems()!=null ) {
            int cardIndex = -1;
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i).type == 15 || getItems().get(i).type == 18) {
                    cardIndex = i;
                    break;
                }
            }
            if (cardIndex >= 0){
                getItems().remove(cardIndex);
                getAdapter().notifyItemRemoved(cardIndex);
                liveCardItem = null;
            }
        }
    }

    @Override
    protected void onItemsChanged() {
        super.onItemsChanged();
        // Every change to the list forces a new live-card request, skipping the one-minute limit.
        tryRequestLiveCardList(true);
    }

    /**
     * 找出第一个动态的下标
     */
    private int findFirstTrendIndex() {
        final List<IntObjectPair> items = getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                // Returns the position of the first type 14 row, or 0 when there is none, so cards
                // are then placed from the top.
                if (items.get(i).type == 14) {
                    return i;
                }
            }
        }
        return 0;
    }

    private boolean tryRequestLiveCardList(boolean forceReqeust) {
        boolean canRequest;
        // Forced calls always send. Otherwise, a call 30 s after the last request returns false,
        // and one at 60 s sends. The time is recorded only when a request is sent.
        if (liveCardPresenter != null && (forceReqeust || System.currentTimeMillis() - lastLiveCardRequestTime >= TREND_MESSAGE_REQUEST_TIME_INTERVAL)) {
            liveCardPresenter.getTrendLiveCardList();
            lastLiveCardRequestTime = System.currentTimeMillis();
            canRequest = true;
        }else{
            canRequest = false;
        }
        return canRequest;
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次回到页面也尝试去请求
        tryRequestLiveCardList(false);
    }

    @Override
    public void scrollToHead(boolean subscribe) {
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.scrollToTop();
            // After scrolling to the top, a subscribing caller also gets a refresh started 100 ms
            // later, if the activity is not finishing.
            if (subscribe) {
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!getActivity().isFinishing()) {
                            if (mSwipeRefreshLoadRecyclerLayout != null) {
                                mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
                            }
                        }
                    }
                }, 100);
            }
        }
    }
}
