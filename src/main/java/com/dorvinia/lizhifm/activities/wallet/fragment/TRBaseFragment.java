/*
 * Shared paging logic for the wallet record lists. onCreateView lets the subclass build its views
 * through createView, wires pull-to-refresh, load-more and the error view to trackLifecycle, and
 * listens for command 263 until onDestroyView. trackLifecycle keeps one SyncTaskScene pending at a
 * time, and end applies only the reply to that scene: it updates the adapter and RecordCache,
 * keeps performanceId for the next request, and decides whether load-more is allowed. tryLazyLoad,
 * showContent and showError choose which of the list, loading, empty and error views is visible.
 */
package com.dorvinia.lizhifm.activities.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.activities.wallet.adapter.TransactionRecordAdapter;
import com.dorvinia.lizhifm.activities.wallet.cache.RecordCache;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.TransactionRecordsResponse;
import com.dorvinia.lizhifm.network.scene.SyncTaskScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

import java.util.List;

public abstract class TRBaseFragment extends BaseLazyFragment implements ITNetSceneEnd {
    /**
     * Defaults that the subclasses here replace in createView; sceneType goes into each request
     * and cacheType selects the RecordCache entry.
     */
    protected int sceneType = 1;
    protected int cacheType = 2;
    protected TransactionRecordAdapter adapter;
    protected SwipeRefreshLoadListViewLayout swipeRefreshLayout;
    protected SwipeLoadListView listView;
    protected AVLoadingIndicatorView loadingView;
    protected View emptyView;
    protected View netErrorView;
    /**
     * The request whose reply end will accept, or null when none is in flight; the two booleans
     * keep a second refresh or load-more from starting while one runs.
     */
    protected SyncTaskScene pendingScene;
    protected boolean isRefreshing;
    protected boolean isLoadingMore;
    /**
     * Taken from each successful reply and passed into the next SyncTaskScene; null until the
     * first success.
     */
    protected String performanceId;

    public TRBaseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = createView(inflater, container, savedInstanceState);

        // Listeners are attached only if createView assigned listView. Both gestures start
        // disabled, and end turns load-more on when a reply reports more pages.
        if (listView != null) {
            swipeRefreshLayout.setCanLoadMore(false);
            swipeRefreshLayout.setCanRefresh(false);
            swipeRefreshLayout.setOnRefreshAndLoadingListener(new SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener() {
                @Override
                public void onRefresh() {
                    if (!isRefreshing) {
                        trackLifecycle(1);
                    }

                }

                @Override
                public void onLoadMore() {
                    if (!isLoadingMore) {
                        trackLifecycle(2);
                    }
                }
            });
            netErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping the error view shows the loading indicator and reloads from page
                    // one, unless a refresh is already running.
                    if (!isRefreshing) {
                        tryLazyLoad();
                        trackLifecycle(1);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(263, this);
        return view;
    }

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(263, this);
    }

    // flag 1 reloads from the first page, 2 loads the next page
    private void trackLifecycle(int flag) {
        // The earlier request is withdrawn from the network client before pendingScene is
        // replaced, and any late reply to it then fails the identity check in end.
        if (pendingScene != null) {
            NetworkManager.getInstance().getNetworkClient().removeScene(pendingScene);
        }
        pendingScene = new SyncTaskScene(flag, sceneType, cacheType, performanceId);
        NetworkManager.getInstance().getNetworkClient().send(pendingScene);
        if (flag == 1) {
            isRefreshing = true;
        } else {
            isLoadingMore = true;
        }
    }

    @Override
    public void onLazyLoad() {
        // Cached records stay on screen while page one is fetched; with no records the loading
        // view shows instead.
        if (adapter.isEmpty()) {
            tryLazyLoad();
        } else {
            showContent();
        }
        trackLifecycle(1);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            case 263:
                // Replies to any scene other than the pending one are dropped. The scene's
                // isFlagSet decides whether the refresh or the load-more state is closed, and
                // later whether the cache and list are replaced or extended.
                if (scene == pendingScene) {
                    loadingView.setVisibility(View.GONE);
                    boolean hasMoreRecord = false;
                    boolean hasResponse = false;
                    if (pendingScene.isFlagSet()) {
                        isRefreshing = false;
                        swipeRefreshLayout.finishRefreshing();
                    } else {
                        isLoadingMore = false;
                        swipeRefreshLayout.finishLoading();
                    }
                    // Success means errType 0 or 4 with errCode below 246. An rcode other than 0
                    // leaves the data unchanged but still counts as a reply, so the current list
                    // or the empty view is shown.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZPayPtlbuf.ResponseTransactionRecords response = ((TransactionRecordsResponse) pendingScene.request.getResponse()).responseTransactionRecords;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    performanceId = response.getPerformanceId();
                                    if (pendingScene.isFlagSet()) {
                                        RecordCache.clearRecords(cacheType);
                                    }
                                    List<LZModelsPtlbuf.transactionRecord> records = response.getRecordsList();
                                    adapter.updateRecords(records, pendingScene.isFlagSet());
                                    // An isLastPage of 0 enables load-more below. A failure or a
                                    // nonzero rcode leaves hasMoreRecord false, which turns
                                    // load-more off.
                                    hasMoreRecord = response.getIsLastPage() == 0;
                                    RecordCache.putRecords(cacheType, records);
                                    break;
                            }
                        }
                        hasResponse = true;
                    } else {
                        showError();
                    }
                    if (hasResponse) {
                        showContent();
                    }
                    swipeRefreshLayout.setCanLoadMore(hasMoreRecord);
                    pendingScene = null;
                }
                break;
        }
    }

    protected void tryLazyLoad() {
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        if (adapter == null || adapter.isEmpty()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no records the error view replaces everything; with records the list stays visible, so
     * a failed refresh does not hide data already shown.
     */
    private void showError() {
        if (adapter == null || adapter.isEmpty()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
