/*
 * Shows one user's trends in a swipe list by reading items from local trend storage and sending a
 * timeline request to the network client. The reply arrives through end for command 5122, where it
 * updates the last-page state and triggers a fresh read from storage. initData starts both paths,
 * and refreshData and the empty-view retry reuse it; onRegister adds the listener through which
 * end receives 5122 replies. Below Lollipop, fast scrolling pauses Glide requests, and an idle
 * scroll state resumes them. When request 106 returns OK on the logged-in user's own list, the new
 * trend is inserted at the top.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.UserTrendScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.navigation.NavigationRouter.RouteParams;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.event.IDataRefresher;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class UserTrendListFragment extends BaseTrendListFragment implements IDataRefresher {
    /**
     * Most recent timeline request; each call to requestTrendTimeline replaces it with a new
     * scene.
     */
    private UserTrendScene trendListScene;
    /**
     * Author whose trends are listed, read from PARAM_UID in initView; it is 0 when the argument
     * is missing.
     */
    private long uid;
    /**
     * True while this fragment has paused Glide, so pause and resume only call Glide when the
     * state actually changes.
     */
    private boolean imageLoadingPaused;

    /**
     * Stores the flags in the argument Bundle. PARAM_IS_FRIEND is true when uid differs from the
     * logged-in user's uid, for example when uid 42 is viewed by a user signed in as 7.
     */
    public static UserTrendListFragment newInstance(long uid,
                                                    boolean canPullRefresh, boolean showAddIcon, boolean showTrendCount, boolean showDivider) {
        UserTrendListFragment fragment = new UserTrendListFragment();
        Bundle b = new Bundle();
        b.putBoolean("PARAM_PULL_REFRESH", canPullRefresh);
        b.putLong("PARAM_UID", uid);
        b.putBoolean("is_show_trend_count", showTrendCount);
        b.putBoolean("PARAM_SHOW_ADD_ICON", showAddIcon);
        b.putBoolean("is_show_divider", showDivider);
        b.putBoolean("PARAM_IS_FRIEND", AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() != uid);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Reads uid before the base setup runs. The empty view then gets the user-trend image and
     * message, plus a retry handler that routes to onEmptyRetryClick.
     */
    @Override protected void initView(View v) {
        uid = getArguments().getLong("PARAM_UID", 0);
        super.initView(v);

        v.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        mEmptyView.setOnErrorBtnClickListener(new UserTrendClickListener(this));
        mEmptyView.setEmptyImageRes(R.drawable.lz_common_empty_trend_icon);
        mEmptyView.setEmptyMessage(R.string.user_trend_card_list_empty_1);
    }

    /**
     * Retry from the empty view: shows the loading state, then repeats the full load of stored
     * items plus a refresh request.
     */
    final void onEmptyRetryClick(View view) {
        mEmptyView.showLoading();
        initData();
    }

    @Override protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);

        // canScrollVertically(1) is false at the bottom edge, which is where load-more is checked.
        boolean canScrollVertically = recyclerView.canScrollVertically(1);
        if (!canScrollVertically && recyclerView != null) {
            mSwipeRefreshLoadRecyclerLayout.checkLoadMore(recyclerView);
        }

        // below Lollipop, pause image loading while scrolling fast
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // A dy of 150 pixels in one callback pauses images, and a dy of 40 resumes them. The
            // flag turns either call into a no-op when the state is unchanged.
            if (Math.abs(dy) > 100) {
                pauseImageLoading(recyclerView);
            } else {
                resumeImageLoading(recyclerView);
            }
        }
    }

    @Override protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onListScrollStateChanged(recyclerView, newState);
        // Runs on every idle transition and clears imageLoadingPaused.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            imageLoadingPaused = false;
            // Any exception from Glide is only logged, so a scroll state change never crashes the
            // list.
            try {
                if (recyclerView.getContext() != null && Glide.with(recyclerView.getContext()).isPaused()) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                }
            } catch (Exception e) {
                LogUtils.error("Catch Exception %s", e.toString());
            }
        }
    }

    /**
     * Pauses Glide only on the first fast scroll after a resume, and only if Glide isn't already
     * paused.
     */
    private void pauseImageLoading(RecyclerView recyclerView) {
        if (!imageLoadingPaused) {
            imageLoadingPaused = true;
            try {
                if (recyclerView.getContext() != null && !Glide.with(recyclerView.getContext()).isPaused()) {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            } catch (Exception e) {
                LogUtils.error("Catch Exception %s", e.toString());
            }
        }
    }

    /**
     * Mirror of pauseImageLoading: resumes only when this fragment did the pausing, so slow
     * scrolls don't call Glide every time.
     */
    private void resumeImageLoading(RecyclerView recyclerView) {
        if (imageLoadingPaused) {
            imageLoadingPaused = false;
            try {
                if (recyclerView.getContext() != null && Glide.with(recyclerView.getContext()).isPaused()) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                }
            } catch (Exception e) {
                LogUtils.error("Catch Exception %s", e.toString());
            }
        }
    }

    /**
     * Linear scan for a TrendWrapper with an equal key; pairs holding any other value type are
     * skipped.
     */
    private boolean containsTrend(TrendWrapper wrapper) {
        for (IntObjectPair pair : getItems()) {
            if (pair.value instanceof TrendWrapper) {
                TrendWrapper trendWrapper = (TrendWrapper) pair.value;
                if (trendWrapper.key.equals(wrapper.key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows stored items first, where atRefresh true keeps the content view visible even when the
     * list is empty. It then sends a refresh request (type 1) for the timeline.
     */
    @Override protected void initData() {
        LogUtils.error("UserTrendListFragment initData start");
        setAddViewsVisible(true);
        requestTrendTimeline(1);
        LogUtils.error("UserTrendListFragment initData end");
    }

    /**
     * Records a performance entry for the logged-in user off the main thread. On the main thread
     * it then sends a refresh request whether or not anyone was logged in, since the Boolean is
     * ignored. An exception from the database calls is only logged, and no request is sent.
     */
    @SuppressLint("CheckResult") public void initRecyclerView() {
        io.reactivex.Observable.fromCallable(new Callable<SessionDBHelper>() {
            @Override
            public SessionDBHelper call() throws Exception {
                return AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            }
        }).map(new Function<SessionDBHelper, Boolean>() {
            @Override
            public Boolean apply(SessionDBHelper sessionDBHelper) throws Exception {
                if (sessionDBHelper.isLoggedIn()) {
                    AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(sessionDBHelper.getUid(),
                            5120L, "", 0, 0);
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                trackLifecycle(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.error("Catch Exception : %s", throwable.getMessage());
            }
        });
    }

    /**
     * Registers for 5122 replies so end receives this fragment's timeline results; onUnregister
     * removes the same listener.
     */
    @Override protected void onRegister() {
        super.onRegister();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5120, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5122, this);
    }

    @Override protected void onUnregister() {
        super.onUnregister();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5122, this);
    }

    /**
     * Base-class hook for refresh and load-more; requestType is passed straight to
     * requestTrendTimeline.
     */
    @Override protected void trackLifecycle(int requestType) {
        requestTrendTimeline(requestType);
    }

    /**
     * Picks the anchor time per user from TrendTimePrefs: type 1 uses the refresh time, type 2 the
     * load-more time, and any other type sends 0.
     */
    private void requestTrendTimeline(int requestType) {
        long time = 0L;
        if (requestType == 1) {
            time = TrendTimePrefs.getUserRefreshTime(uid);
        } else if (requestType == 2) {
            time = TrendTimePrefs.getUserLoadMoreTime(uid);
        }
        trendListScene = new UserTrendScene(uid, 10, requestType, time);
        NetworkManager.getInstance().getNetworkClient().send(trendListScene);
    }

    /**
     * Reads the author's stored items on a background thread through RxDB and rebuilds the list on
     * success. atRefresh is true when called from initData and false after a network reply.
     */
    private void setAddViewsVisible(final boolean atRefresh) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<List<IntObjectPair>>() {
            @Override
            public List<IntObjectPair> getData() {
                return AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrendItemsByAuthor(uid);
            }

            @Override public void onSucceed(List<IntObjectPair> data) {
                try {
                    // The count is taken before clearing, so the count header is restored only
                    // when the list previously showed something.
                    int oldItemCount = getAdapter().getItemCount();
                    getItems().clear();
                    if (showTrendCount && trendCountItem != null && oldItemCount != 0) {
                        getItems().add(0, trendCountItem);
                    }
                    getItems().addAll(data);

                    // On the last page, every type-20 entry is removed and a single one is
                    // appended, so exactly one sits at the end. The i-- keeps the loop from
                    // skipping the element that shifts into the removed slot.
                    if (isLastPageReached() && getItems().size() > 0) {
                        for (int i = 0; i < getItems().size(); i++) {
                            IntObjectPair pair = getItems().get(i);
                            if (pair != null && pair.type == 20) {
                                getItems().remove(i);
                                i--;
                            }
                        }
                        getItems().add(new IntObjectPair(20, 108));
                    }

                    getAdapter().notifyDataSetChanged();
                    // With no items, atRefresh keeps the content view visible while the request is
                    // in flight. After a reply, an empty list shows a network error when offline
                    // and the empty message otherwise.
                    if (getItems().size() != 0 || atRefresh) {
                        mEmptyView.showContent();
                    } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        mEmptyView.showNetError();
                    } else {
                        mEmptyView.showEmpty();
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(getContext(), "[Adapter notify] e=" + e.toString());
                }
            }

            // A failed read during initData falls back to initRecyclerView, which still ends in a
            // refresh request.
            @Override public void onFail() {
                if (atRefresh) {
                    initRecyclerView();
                }
            }
        }, this);
    }

    /**
     * After the base handling, marks the trend deleted in trend-like storage as a background task;
     * a null trend skips this step.
     */
    @Override protected void onTrendDeleted(Trend trend) {
        super.onTrendDeleted(trend);
        if (trend != null) {
            final Long trendId = trend.trendId;
            RxDB.fetchTask(new RxDB.RxDataTask<Boolean>() {
                @Override public Boolean loadData() {
                    AppDbManager.getInstance().getDatabase().getTrendLikeStorage().markDeleted(trendId);
                    return true;
                }
            });
        }
    }

    @Override protected int getSourceType() {
        return 2;
    }

    /**
     * Returns one header row when a trend-count item exists; new trends are inserted after it.
     */
    @Override protected int getHeaderCount() {
        return trendCountItem != null ? 1 : 0;
    }

    /**
     * Handles only command 5122; other commands do nothing beyond the base handling.
     */
    @Override public void end(int errType, int errCode, String errMsg, final NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        switch (scene.getCmdId()) {
            case 5122:
                // Parsed as (errType not 0 and not 4) or errCode >= 246. So errType 4 with errCode
                // 10 takes the success branch, and errType 0 with errCode 246 takes the error
                // branch.
                if (errType != 0 && errType != 4 || errCode >= 246) {
                    ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
                    if (!NetworkUtils.isNetworkAvailable(getContext()) && getItems().size() == 0) {
                        mEmptyView.showNetError();
                    }
                } else {
                    // The reply is cast twice: the scene2 UserTrendScene's request response is
                    // cast to the scenes UserTrendScene that holds the protobuf response.
                    com.dorvinia.lizhifm.activebusiness.trend.models.scenes.UserTrendScene userTrendResponse = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.UserTrendScene)
                            (((UserTrendScene) scene).request.getResponse()));
                    LZCommonBusinessPtlbuf.ResponseUserTrend response28 = userTrendResponse.response28;
                    if (response28.hasRcode()) {
                        switch (response28.getRcode()) {
                            case 0:
                                // Only rcode 0 with an isLastPage field updates the paging state,
                                // and a value of 1 marks the last page.
                                if (response28.hasIsLastPage()) {
                                    setLastPage(response28.getIsLastPage() == 1);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Runs after both success and error. It ends loading, then rereads stored items
                // with atRefresh false, so an empty result shows the empty or offline view.
                showEmptyState();
                setLoading(false);
                setAddViewsVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RouteParams rp = new RouteParams();
        rp.requestCode = requestCode;
        rp.flags = resultCode;
        rp.intent = data;
        switch (requestCode) {
            // For request 106 with RESULT_OK, a trend is inserted only when this list belongs to
            // the logged-in user, the trend is found in storage, and it isn't already listed.
            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    final long trendId = data.getLongExtra("trend_id", 0);
                    Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
                    if (trend != null && uid == SessionDbHolder.getSessionDb().getUid()) {
                        TrendWrapper wrapper = TrendWrapper.fromTrend(trend);
                        // Index just below the optional count header: 0 without the header, 1 with
                        // it.
                        int findIndex = 0 + getHeaderCount();
                        if (!containsTrend(wrapper)) {
                            getItems().add(findIndex, new IntObjectPair(14, wrapper));
                            getAdapter().notifyItemInserted(findIndex);
                            finishRefresh();

                            // The inserted id is synced 500 ms later on the main handler, not at
                            // insertion time.
                            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncTrendIds(Collections.singletonList(trendId));
                                }
                            }, 500);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * IDataRefresher entry point; performs the same full reload as initData.
     */
    @Override public void refreshData() {
        initData();
    }
}
