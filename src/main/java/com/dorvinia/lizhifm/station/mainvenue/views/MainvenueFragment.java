/*
 * Recommend tab of the main venue: a refreshable RecyclerView whose list holds one
 * StationGroupItem card of recommended stations. Setup resets the list, configures the recycler
 * and refresh layout, and asks the presenter for mode STATE_ONE. Pull-to-refresh asks for
 * STATE_TWO, and load-more asks for STATE_THREE. The presenter answers through showHitStation:
 * STATE_ONE and STATE_TWO replace the card, and STATE_THREE appends stations to the existing card.
 * The loading and lastPage flags tell the refresh layout whether load-more may run, and each
 * update schedules animateHitCard.
 */
package com.dorvinia.lizhifm.station.mainvenue.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.constant.StationConstants;
import com.dorvinia.lizhifm.station.common.presenters.BasePresenter;
import com.dorvinia.lizhifm.station.mainvenue.models.StationGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;
import com.dorvinia.lizhifm.station.mainvenue.storage.MainvenueStorage;
import com.dorvinia.lizhifm.station.mainvenue.presenters.MainvenueContract;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitStationCardProvider;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitStationCardView;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.BaseStationFragment;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.tagsview.SpaceItemDecoration;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主会场Tab推荐
 */
public class MainvenueFragment extends BaseStationFragment implements MainvenueContract.View {

    @BindView(R.id.recycler_layout)
    RefreshLoadRecyclerLayout recyclerLayout;
    @BindView(R.id.empty_view)
    TextView                  mEmptyView;
    @BindView(R.id.ic_empty_view)
    ImageView                 mIcEmptyView;
    /**
     * Set only through setPresenter or bindPresenter; while it is null, every request is skipped.
     */
    private MainvenueContract.Presenter presenter;
    private LinearLayoutManager         layoutManager;
    private SwipeRecyclerView           recyclerView;
    private ProviderAdapter         adapter;
    /**
     * items is given to ProviderAdapter in setupRefreshLayout, and each change made here is
     * followed by a notify call on the adapter.
     */
    private List<Item>         items       = new LinkedList<>();
    /**
     * Set to true by noLoadMoreData and set back to false only by a pull-to-refresh.
     */
    private boolean            lastPage;
    private boolean            loading     = true;     // 网络数据加载中标识 {@code true is loading, false is not loading}
    private boolean            refreshing  = true;     // 网络数据加载中标识 {@code true is loading, false is not loading}
    private View               rootView;

    /**
     * Casts to MainvenueContract.Presenter, so passing any other presenter type throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((MainvenueContract.Presenter) presenter);
    }

    public static MainvenueFragment newInstance() {
        MainvenueFragment fragment = new MainvenueFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a later onCreateView returns the same view and the views are
        // bound only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mainvenue, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must hold its single placeholder item before setupContent builds the adapter,
        // because showHitStation always replaces index 0.
        resetItems();
        setupContent();

        // Records the first exposure here; the activity's tab listener records the later ones.
        StationEvents.trackHomepageRecommendExposure();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void resetItems() {
        items.clear();
        items.add(new StationGroupItem());
    }

    private void setupContent() {
        setupRecyclerView();
        setupRefreshLayout();

        requestHitStation(StationConstants.STATE_ONE, true);
    }

    private void requestHitStation(int loadMode, boolean isShowTips) {
        // With no presenter, nothing is requested and the loading flag keeps its current value.
        if (presenter != null) {
            presenter.loadHitStation(loadMode);
        }
    }

    private void registerItemTypes() {
        // Every StationGroupItem is drawn by HitStationCardProvider.
        adapter.register(StationGroupItem.class, new HitStationCardProvider());
    }

    private void setupRecyclerView() {
        recyclerView = recyclerLayout.getSwipeRecyclerView();
        // Turns change animations off, so notifyItemChanged(0) after a load-more redraws the card
        // in place without a cross-fade.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        layoutManager = new LinearLayoutManager(getContext());
        // Each time scrolling comes to rest, the card's animation is scheduled again.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        animateHitCard(recyclerView);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, 10, false));
    }

    private void setupRefreshLayout() {
        adapter = new ProviderAdapter(items);
        registerItemTypes();
        recyclerLayout.setToggleLoadCount(1);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setAdapter(adapter);
        // The refresh layout asks isLoading and isLastPage to decide whether it may call
        // onLoadMore.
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
            public void onLoadMore() {
                // loading starts as true and is cleared only by showHitStation, so load-more waits
                // for the first response. A second scroll to the end while a STATE_THREE request
                // is still pending is ignored.
                if (presenter != null && !loading) {
                    requestHitStation(StationConstants.STATE_THREE, false);
                    loading = true;
                }
            }

            @Override
            public void onRefresh(boolean toggle) {
                // A refresh resets the last-page state both here and in the layout, puts back the
                // empty placeholder card, and clears the id stored in MainvenueStorage before
                // requesting STATE_TWO.
                if (presenter != null) {
                    lastPage = false;
                    recyclerLayout.setIsLastPage(lastPage);
                    refreshing = true;

                    resetItems();
                    MainvenueStorage.clearHitStationPerformanceId();
                    requestHitStation(StationConstants.STATE_TWO, true);
                }
            }

            @Override
            public void showResult() {
            }
        });
    }

    public void bindPresenter(MainvenueContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * @param hitStation 热门栏目推荐
     */
    @Override
    public void showHitStation(@Nullable StationGroup hitStation, int loadMode) {
        // Both flags are cleared on every response, including one with null data, so load-more is
        // open again afterward.
        loading = false;
        refreshing = false;

        // Only the initial load and a refresh hold the refresh spinner, so only those modes finish
        // it.
        if (loadMode == StationConstants.STATE_ONE || loadMode == StationConstants.STATE_TWO) {
            recyclerLayout.finishRefresh();
        }

        // Acts only when there is data; the first item is the non-null placeholder set by
        // resetItems.
        if (hitStation != null && (items.size() <= 0 || items.get(0) != null)) {
            StationGroupItem item = new StationGroupItem(hitStation);

            // The initial load and a refresh swap the whole card. For example, a STATE_TWO
            // response with 8 stations replaces the card with one holding those 8 stations.
            if (loadMode == StationConstants.STATE_ONE || loadMode == StationConstants.STATE_TWO) {
                items.remove(0);
                items.add(0, item);
                adapter.notifyDataSetChanged();
                animateHitCard(recyclerView);
            } else {
                // Load-more appends to the stations already on the card. For example, a card with
                // 10 stations plus a STATE_THREE page of 5 gives 15, redrawn through
                // notifyItemChanged(0). Any other mode leaves the list as it is.
                StationGroupItem oldItem = (StationGroupItem) items.get(0);
                if (loadMode == StationConstants.STATE_THREE && oldItem != null && oldItem.stationGroup != null) {
                    List<StationGroup.StationCard> tmpList = item.stationGroup.stations;
                    oldItem.stationGroup.stations.addAll(tmpList);
                    adapter.notifyItemChanged(0);

                    animateHitCard(recyclerView);
                }
            }
        }
    }


    @Override
    public void showEmptyView() {
        // Finishes the refresh spinner so it does not stay on screen behind the empty text and
        // icon.
        recyclerLayout.finishRefresh();
        mEmptyView.setVisibility(View.VISIBLE);
        mIcEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmtyView() {
        mEmptyView.setVisibility(View.GONE);
        mIcEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void noLoadMoreData() {
        // Tells the layout to stop offering load-more until the next pull-to-refresh clears the
        // flag.
        lastPage = true;
        recyclerLayout.setIsLastPage(lastPage);
    }

    /**
     * 执行可见动画
     */
    public void animateHitCard(RecyclerView rv) {
        // Emits completion, delays it by one second on the computation scheduler, and then runs on
        // the main thread, where it casts the recycler's first child to HitStationCardView and
        // calls init on it.
        Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) throws Exception {
                        e.onComplete();
                    }
                }).delay(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        ((HitStationCardView) rv.getChildAt(0)).init();
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onActivityCreated, so a recreated view registers afresh.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(ValueHolder valueHolder) {
        // Code 7 reloads in STATE_TWO mode; unlike onRefresh, it keeps the current items, lastPage
        // and the stored id.
        if (7 == valueHolder.code) {
            requestHitStation(StationConstants.STATE_TWO, false);
        }
    }
}
