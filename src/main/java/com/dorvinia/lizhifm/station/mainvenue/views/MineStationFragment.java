/*
 * Shows a scrolling list with an optional personal-station card at index 0, followed by a hot-post
 * title card and a hot-post content card. The view is inflated once and reused. onViewCreated
 * seeds placeholder items and builds the RecyclerView and adapter, and the presenter then fills
 * the list through showMyStation and showHitPost. Login state from the session database decides
 * whether pull-to-refresh is enabled and whether the personal section is requested. After
 * scrolling stops or the fragment resumes, a pass delayed by one second makes the visible cards
 * report or reinitialise, and EventBus events reload either section.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.presenters.BasePresenter;
import com.dorvinia.lizhifm.station.mainvenue.events.PublishFeedEvent;
import com.dorvinia.lizhifm.station.mainvenue.models.PostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.SecondPostGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.MineGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;
import com.dorvinia.lizhifm.station.mainvenue.request.HitPostScene;
import com.dorvinia.lizhifm.station.mainvenue.presenters.MineStationContract;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitPostTitleProvider;
import com.dorvinia.lizhifm.station.mainvenue.provider.HitPostCardProvider;
import com.dorvinia.lizhifm.station.mainvenue.provider.MyStationCardProvider;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostCardTitleView;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostCardView;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.MyStationCardView;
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
 * manager myStation fragment
 *
 */
public class MineStationFragment extends BaseLazyFragment implements MineStationContract.View {

    /**
     * Filled by ButterKnife in onCreateView. mSuspensionBar is a floating copy of the hot-post
     * title, shown once the list scrolls past the in-list title.
     */
    @BindView(R.id.recycler_layout) RefreshLoadRecyclerLayout recyclerLayout;
    @BindView(R.id.suspension_bar) HitPostCardTitleView mSuspensionBar;
    private SwipeRecyclerView swipeRecyclerView;
    private ProviderAdapter adapter;
    /**
     * The adapter is built on this same list, so changes here show on screen only after a notify
     * call.
     */
    private List<Item> items = new LinkedList<>();
    private MineStationContract.Presenter presenter;
    private View rootView;
    /**
     * Becomes true once a logged-in user with a uid above zero is seen. onResume uses it so that
     * initData reruns only on the first change to logged in.
     */
    private boolean sessionReady = false;
    /**
     * Both flags are set when a pull-to-refresh starts. Whichever of showMyStation or showHitPost
     * first runs while both are true ends the refresh spinner and clears its own flag.
     */
    private boolean hitPostRefreshing = false;
    private boolean myStationRefreshing = false;
    private LinearLayoutManager layoutManager;
    /**
     * onScrolled watches position suspensionPosition+1, which is 1, where the hot-post title sits
     * once the personal card occupies index 0.
     */
    private int suspensionPosition = 0;

    @Override public void setPresenter(BasePresenter presenter) {
        bindPresenter((MineStationContract.Presenter) presenter);
    }

    public static MineStationFragment newInstance(){
        MineStationFragment fragment = new MineStationFragment();
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the inflated view so that a recreated view reuses the same tree, and binds
        // ButterKnife only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mainvenue, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // resetItems must run before initData so that the adapter created there starts with the
        // two placeholder cards.
        resetItems();
        initData();
        // The floating title's refresh button requests the next page, the same as the in-list
        // title provider does.
        mSuspensionBar.setOnRefreshHitPostListener(new HitPostTitleProvider.RefreshHitPostListener() {
            @Override public void refreshHitPost() {
                requestHitPost(true, HitPostScene.PAGE_NEXT);
            }
        });
        mSuspensionBar.setVisibility(View.GONE);

        mSuspensionBar.showTitle();
        mSuspensionBar.showPlaceHolder();
        // Both the login flag and a positive uid are required, the same test that onResume and
        // onRefresh apply.
        if(SessionDbHolder.getSessionDb().isLoggedIn()
                && SessionDbHolder.getSessionDb().getUid() > 0){
            sessionReady = true;
        }
        // This is registered on the first view creation and stays until onDestroy, so the fragment
        // receives the refresh events below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Runs only when the user logged in after the view was created. It rebuilds the list and
        // adapter, then sends a login event.
        if(!sessionReady
                && SessionDbHolder.getSessionDb().isLoggedIn()
                && SessionDbHolder.getSessionDb().getUid() > 0){
            initData();
            sessionReady = true;
            StationEvents.notifyLogin();
        }

        // Runs on every resume, including one that has just rebuilt the list. It does nothing
        // before the RecyclerView exists.
        refreshCards();

    }

    /**
     * init Recycler View and adapter
     */
    private void initData() {
        initRecyclerView();
        initAdapter();
        // When logged out, the card at index 0 becomes a MineGroupItem(false) and pull-to-refresh
        // is turned off. When logged in, the real card arrives later through showMyStation.
        if(!SessionDbHolder.getSessionDb().isLoggedIn()) {
            setMyStationItem(new MineGroupItem(false));
            recyclerLayout.setCanRefresh(false);
        } else {
            recyclerLayout.setCanRefresh(true);
            requestMyStation();
        }
    }

    /**
     * Hot posts load on the first lazy load whether or not the user is logged in.
     */
    @Override public void onLazyLoad() {
        super.onLazyLoad();
        requestHitPost(false, HitPostScene.PAGE_FIRST);
    }

    /**
     * 请求我的电台的数据
     */
    private void requestMyStation() {
        if (presenter != null) {
            presenter.loadMyStation();
        }
    }

    /**
     * 请求热门电台数据
     *
     * @param tab 页码类型
     */
    private void requestHitPost(boolean notLastPageResult, int tab) {
        if (presenter != null) {
            presenter.loadHitPost(notLastPageResult, tab);
        }
    }

    /**
     * register recyclerview item provider
     */
    private void registerProviders() {
        // Maps each item class to the provider that draws it. The title provider's refresh
        // callback asks for the next page.
        adapter.register(MineGroupItem.class, new MyStationCardProvider());
        HitPostTitleProvider titleProvider = new HitPostTitleProvider(new HitPostTitleProvider.RefreshHitPostListener() {
            @Override public void refreshHitPost() {
                requestHitPost(true, HitPostScene.PAGE_NEXT);
            }
        });
        adapter.register(SecondPostGroupItem.class, titleProvider);
        adapter.register(PostGroupItem.class, new HitPostCardProvider());
    }

    /**
     * init RecyclerView
     */
    private void initRecyclerView() {
        swipeRecyclerView = recyclerLayout.getSwipeRecyclerView();
        swipeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView,newState);
                // Once scrolling settles, the one-second delayed pass runs over the cards that are
                // now visible.
                if(newState ==RecyclerView.SCROLL_STATE_IDLE){
                    /**
                     * 列表滑动停止后 上报卡片数据刷新
                     */
                    scheduleCardRefresh(swipeRecyclerView);
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断列表header是否隐藏
                View view = layoutManager.findViewByPosition(suspensionPosition+1);
                if(view!=null){
                    if(view.getTop() <=0){
                        mSuspensionBar.setVisibility(View.VISIBLE);
                    }else{
                        mSuspensionBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Change animations are turned off so that notifyItemChanged in showHitPost redraws the
        // cards without cross-fading.
        RecyclerView.ItemAnimator animator = swipeRecyclerView.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        layoutManager = new LinearLayoutManager(getContext());
        swipeRecyclerView.setLayoutManager(layoutManager);
        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.addItemDecoration(new SpaceItemDecoration(1, 10, false));
    }

    /**
     * init adapter
     */
    private void initAdapter() {
        adapter = new ProviderAdapter(items);
        registerProviders();
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setCanLoadMore(false);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setShowResultView(false);
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            // Load-more is disabled, so these callbacks return fixed values or do nothing.
            @Override public boolean isLastPage() {
                return false;
            }

            @Override public boolean isLoading() {
                return false;
            }

            @Override public void onLoadMore() {

            }

            @Override public void onRefresh(boolean fromCache) {
                hitPostRefreshing = true;
                myStationRefreshing = true;
                // Only when a presenter is bound and a user with a uid is logged in: the list
                // drops back to placeholders and both sections are requested again.
                if (presenter != null && SessionDbHolder.getSessionDb().isLoggedIn() && SessionDbHolder.getSessionDb().getUid() > 0) {
                    resetItems();
                    requestMyStation();
                    requestHitPost(false, HitPostScene.PAGE_FIRST);
                }
            }

            @Override public void showResult() {

            }
        });
    }

    /**
     * Until this is called, the request methods skip their presenter calls.
     */
    public void bindPresenter(MineStationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * reset list item settings
     */
    private void resetItems() {
        items.clear();
        items.add(new SecondPostGroupItem());//热门电台标题
        items.add(new PostGroupItem());//空的热门电台数据卡片
    }

    /**
     * 显示我的电台数据
     */
    @Override
    public void showMyStation(MineStationGroup myStation) {
        // Ends the spinner only while both refresh flags are set, then clears just the personal
        // flag so that the later hot-post result does not end it again.
        if (hitPostRefreshing && myStationRefreshing) {
            recyclerLayout.finishRefresh();
            myStationRefreshing = false;
        }
        setMyStationItem(new MineGroupItem(myStation));
    }

    private void setMyStationItem(MineGroupItem item) {
        // Replaces an existing personal card, otherwise inserts one. Example: [title, content]
        // becomes [mine, title, content].
        if (items.get(0) instanceof MineGroupItem) {//初始化时添加的空的我的电台数据卡片
            items.remove(0);
        }
        items.add(0, item);
        adapter.notifyDataSetChanged();
    }

    @Override public void showHitPost(PostGroup postGroup) {
        if (hitPostRefreshing && myStationRefreshing) {
            recyclerLayout.finishRefresh();
            hitPostRefreshing = false;
        }

        if (postGroup == null) {
            return;
        }

        // Expects the title at index 1 and the content at index 2, which holds once the personal
        // card sits at index 0.
        if (items.size() > 1) {
            if (items.get(1) == null) {
                return;
            }
        }
        // With [mine, title, content], indices 1 and 2 are replaced in place, the size stays 3,
        // and only those two positions are redrawn.
        SecondPostGroupItem secondPostGroupItem = new SecondPostGroupItem(postGroup);
        items.remove(1);//移除初始化时添加的空的热门电台标题卡片
        items.add(1, secondPostGroupItem);
        PostGroupItem postGroupItem = new PostGroupItem(postGroup);
        if (items.size() > 2) {
            items.remove(2);//移除初始化添加的很热门电台数据空卡片
        }
        items.add(2, postGroupItem);

        adapter.notifyItemChanged(1);
        adapter.notifyItemChanged(2);
    }

    @Override public void showToast(String msg) {
        // Uses the application context rather than the fragment's.
        PayMessageUtils.showLongToast(AppContext.getContext(), msg);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing until initRecyclerView has set swipeRecyclerView.
     */
    public void refreshCards() {
        if (swipeRecyclerView != null) {
            scheduleCardRefresh(swipeRecyclerView);
        }
    }

    public void scheduleCardRefresh(final RecyclerView recyclerView) {
        refreshCardsDelayed(1,recyclerView);
    }
    public void refreshCardsDelayed(int delay, final RecyclerView recyclerView) {
       // The Completable completes at once, and delay postpones that completion by the given
       // number of seconds on the computation scheduler. observeOn then runs onComplete on the
       // main thread, where touching views is allowed.
       Completable completable=Completable.create(new CompletableOnSubscribe() {
           @Override public void subscribe(CompletableEmitter e) throws Exception {
               e.onComplete();
           }
       });
       completable
               .delay(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new CompletableObserver() {
                   @Override public void onSubscribe(Disposable d) {

                   }

                   @Override public void onComplete() {
                       if (recyclerView != null) {
                           // Visits only the children currently attached to the RecyclerView,
                           // matches them by simple class name, then casts each match to its card
                           // type.
                           for (int i = 0; i < recyclerView.getChildCount(); i++) {
                               View child = recyclerView.getChildAt(i);
                               if (child != null) {
                                   if (child.getClass().getSimpleName().equals("MyStationCardView")) {
                                       ((MyStationCardView) child).reportVisibleStations();
                                   }
                                   if (child.getClass().getSimpleName().equals("HitPostCardView")) {
                                       ((HitPostCardView) child).init();
                                   }
                               }
                           }
                       }
                   }

                   @Override public void onError(Throwable e) {

                   }
               });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMyStationList(ValueHolder refreshMyStationList) {
        // Only a ValueHolder whose code equals 5 reloads the personal section; every other code is
        // ignored.
        if (refreshMyStationList.code == 5) {
            requestMyStation();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHitPostList(PublishFeedEvent refreshMyStationList) {
        // Any published-feed event reloads the first page of hot posts.
        requestHitPost(false, HitPostScene.PAGE_FIRST);
    }

}
