/*
 * Shows a paged feed of cards for one home tag in a two-column grid, with pull-to-refresh,
 * load-more and an optional province selector for tags that have child tags. A presenter fetches
 * data and answers through the View callbacks: setCards replaces the list, addCards appends a
 * page, replaceCardsSincePosition swaps the tail, and stopRefresh and stopLoadMore clear the busy
 * flags that onRefresh and onLoadMore set. The one `cards` list is shared by the adapter, the span
 * lookup, the item decoration and the visible-card reporter, so every change to it is followed by
 * an adapter notification. Province changes travel as EventBus LongStringPair events, which swap
 * in a list cached per selected province and then reload. Everything depends on onViewCreated
 * finding the HomeTagInfo argument.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.misc.EmptyPlaceholder;
import com.dorvinia.lizhifm.common.base.listeners.NavbarActivityInterface;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.RecyclerViewHelper;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.views.widget.AppBarScrollListener;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.commonbusiness.config.AppPreferences;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.channel.view.SecondChannelActivity;
import com.dorvinia.lizhifm.voicebusiness.channel.view.VoiceCityActivity;
import com.dorvinia.lizhifm.voicebusiness.common.base.util.Placeholder;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.LegacyLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.VoiceMultiTypeAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.animation.FadeSlideItemAnimator;
import com.dorvinia.lizhifm.voicebusiness.main.base.IHomeTagInfoProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.base.ISpaceDecorationConfig;
import com.dorvinia.lizhifm.voicebusiness.main.card.HomeTagUtils;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainTagComponent;
import com.dorvinia.lizhifm.voicebusiness.main.dialog.BabyInfoEditDialog;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FixedSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.EntranceCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FirstBannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SpecialTopicCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceFeedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainDataListCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.LongStringPair;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewHolderInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewIndexInfo;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceMainTagPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.BannerProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardEntrance2Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardEntranceProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSection14Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSection15Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSection16Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSection17Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSection18Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardStarProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardStationsProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardTitleProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardVoiceProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardVoices1Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.HorizontalVoicesCardProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.IRecyclerViewPoolProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.InterestedTagsProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.Jockey2Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.JockeyItemProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.JockeyVoiceProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.PrivateRadioProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardSpecialProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.CardVoices2Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.BottomEndTipProvider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.Section12Provider;
import com.dorvinia.lizhifm.voicebusiness.main.provider.Section13Provider;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeSelectProvinceView;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment tied to one HomeTagInfo. It registers on EventBus for province, card-delete,
 * card-replace and login events, and schedules an optional baby-info dialog while it is visible
 * and resumed.
 */
@NBSInstrumented
/**
 * 标签详情页
 */
public class VoiceMainTagFragment extends VoiceTabBaseFragment implements IVoiceMainTagComponent.View {
    /**
     * Built over the same `cards` instance, so the list must only change together with the
     * matching notify call.
     */
    private VoiceMultiTypeAdapter adapter;
    /**
     * A LinkedList, so each get(position) walks the list. It is read on the main thread by the
     * span lookup and decoration, and copied before use on the IO thread in reportVisibleCards.
     */
    private List<Item> cards = new LinkedList<>();
    private VoiceMainTagPresenter presenter;

    private HomeTagInfo homeTagInfo;

    /**
     * Set before a load-more or full-screen fill request and cleared only by stopLoadMore, so a
     * second page is not requested while one is in flight.
     */
    private boolean isLoadingMore = false;
    /**
     * Set before each refresh request and cleared only by stopRefresh. While it is true,
     * onLoadMore does nothing.
     */
    private boolean isRefreshing = false;
    private boolean isLastPage = false;
    private GridLayoutManager gridLayoutManager;
    /**
     * Either the parent's shared pool, which can be null if the parent returns none, or a private
     * pool. It is also handed to the section providers in registerProviders, which runs after
     * initRecyclerView has set it.
     */
    private RecyclerView.RecycledViewPool viewPool;

    /**
     * Caches the list passed to setCards, keyed by the selected province value from
     * VoicePreferences. Only the first page is kept, because pages appended by addCards go into
     * `cards`, not into the cached list.
     */
    private LongSparseArray2<List<Item>> pendingCards = new LongSparseArray2<>();
    /**
     * Static, so once any instance shows the baby dialog, no instance shows it again until
     * onVisibilityChanged resets the flag.
     */
    public static boolean babyDialogShown = false;

    /**
     * Carries only the delayed baby-dialog task, so hideBabyDialog can cancel it by clearing every
     * callback on this handler.
     */
    private Handler mainHandler = new Handler();
    /**
     * Records that this fragment paused Glide, so repeated pause or resume calls act once per
     * transition.
     */
    private boolean requestsPaused;
    /**
     * Screen position of recyclerLayout. location[1] is used as the vertical offset of the refresh
     * toast.
     */
    int[] location = new int[2];
    private RecyclerView.OnScrollListener mScrollListener;

    private SwipeRecyclerView swipeRecyclerView;
    /**
     * Set by the login placeholder event and consumed by the next visible onVisibilityChanged,
     * which then skips its refresh.
     */
    private boolean skipNextRefresh = false;
    /**
     * Shared spacing state that each ISpaceDecorationConfig item reads when it writes its offsets.
     * setCards resets its position to -1 so the first feed position is found again.
     */
    private ISpaceDecorationConfig.SpaceParams spaceConfig = new ISpaceDecorationConfig.SpaceParams();

    Unbinder unbinder;
    @BindView(R.id.lz_empty_view)
    LzEmptyViewLayout mEmptyView;
    @BindView(R.id.tag_container)
    ViewGroup mTagContainer;
    @BindView(R.id.tag_province_select)
    HomeSelectProvinceView mTagSelectProvinceView;
    @BindView(R.id.recycler_layout)
    RefreshLoadRecyclerLayout recyclerLayout;
    private BabyInfoEditDialog babyEditDialog;

    /**
     * Stores the tag under the "HomeTagInfo" key that onViewCreated reads back.
     */
    public static VoiceMainTagFragment newInstance(HomeTagInfo homeTagInfo) {
        VoiceMainTagFragment fragment = new VoiceMainTagFragment();
        Bundle b = new Bundle();
        b.putParcelable("HomeTagInfo", homeTagInfo);
        fragment.setArguments(b);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView. The guard matters because EventBus
        // throws if the same subscriber registers twice, which could happen when the view is
        // recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.voice_main_tab_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("setUserVisibleHint = %b ", isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.debug("setUserVisibleHint  canShowBabyDialog");
            checkBabyDialog();
        } else {
            LogUtils.debug("setUserVisibleHint  hideBabyDialog");
            hideBabyDialog();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Without the argument, homeTagInfo stays null and none of the presenter, views or
        // listeners are set up.
        Bundle b = getArguments();
        if (b != null) {
            homeTagInfo = (HomeTagInfo) b.getParcelable("HomeTagInfo");
        }
        if (homeTagInfo != null) {
            initPresenter();
            initViews();
            initListeners();
            // Runs after the views are built. setCards records the position again because the
            // layout may have moved by then.
            updateLocation();
        }
    }


    private void updateLocation() {
        if (recyclerLayout != null) {
            recyclerLayout.getLocationOnScreen(location);
        }
    }


    private void initPresenter() {
        presenter = new VoiceMainTagPresenter(this);
    }


    /**
     * 初始化view
     */
    private void initViews() {
        mEmptyView.setEmptyViewMarginTop(DensityUtils2.dpToPx(120.0F));
        // Starts in the content state. onLazyLoad switches to the loading state only when the
        // adapter is empty.
        mEmptyView.showContent();
        // Order matters: initRecyclerView sets swipeRecyclerView and viewPool, which initAdapter
        // and initListeners both rely on.
        initRecyclerView();
        initAdapter();
        initProvinceSelector();
    }

    private void initProvinceSelector() {
        // The selector is set up only when the tag has child tags and no province has been stored
        // yet, with Integer.MIN_VALUE meaning none.
        if (shouldShowProvinceSelect()) {
            mTagSelectProvinceView.setTagData(homeTagInfo);
            mTagSelectProvinceView.setProvinceSelectListener((provinceId, provinceName, cityName) -> {
                // Reports with the user-selected child tag's name if there is one, otherwise with
                // this tag's name.
                HomeTagInfo homeTagInfo1 = HomeTagUtils.selectUserTag(homeTagInfo);
                if (homeTagInfo1 == null) {
                    homeTagInfo1 = homeTagInfo;
                }
                reportCityClickEvent(homeTagInfo1.name, cityName);
                // Once the id is stored, shouldShowProvinceSelect returns false, so
                // onProvinceTagChange hides the selector.
                VoicePreferences.setVoiceHomeProvinceSelect(provinceId);
                mTagSelectProvinceView.setTagData(homeTagInfo);

                // The delayed LongStringPair reaches onProvinceTagChange in every registered
                // instance, including this one, which swaps in cached cards and reloads.
                ThreadUtils.MainHandler.postDelayed(() -> {
                    // 这里延迟一点再通知
                    EventBus.getDefault().post(new LongStringPair(provinceId, provinceName));
                }, 300);
            });
        }
    }

    /**
     * Sends the tag name as fromClass and the chosen city as province in a JSON string. A
     * JSONException is only printed.
     */
    private void reportCityClickEvent(String fromClass, String province) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromClass", fromClass);
            jsonObject.put("province", province);
            EventTracker.reportEvent(getContext(), "EVENT_VOICE_CITYEDITOR_CITY_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private boolean shouldShowProvinceSelect() {
        boolean hasChildrenTags = !ListUtils.isEmpty(homeTagInfo.childTagInfos);
        return hasChildrenTags && VoicePreferences.getVoiceHomeProvinceSelect() == Integer.MIN_VALUE;
    }


    /**
     * 初始化说有的监听， 事件等.
     */
    private void initListeners() {
        // Retry from the error state reruns the first-load path.
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLazyLoad();
            }
        });
        // initScrollListener must come first because it assigns mScrollListener, which is then
        // attached.
        initScrollListener();
        swipeRecyclerView.setOnScrollListener(mScrollListener);
    }


    /**
     * 检查是否充满屏幕
     */
    private void checkFullScreen() {
        // Asks RecyclerViewHelper whether the items fill the screen. If they do not, the next page
        // (not a refresh) is requested. The flag is checked again inside the callback because the
        // callback can fire after another load has started.
        if (!isLoadingMore) {
            RecyclerViewHelper.listenFullScreen(swipeRecyclerView, isLastPage, new RecyclerViewHelper.FullScreenListenerCallBack() {
                @Override
                public void onDataNotFullScreen() {
                    LzLogger.verbose("[首页] onDataNotFullScreen");
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        presenter.loadCardList(homeTagInfo, false);
                    }
                }
            });
        }
    }

    /**
     * 滚动停止时上报可见卡片
     *
     * @param newState
     */
    private void trackLifecycle(int newState) {
        // Visible cards are reported only when scrolling stops, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisibleCards();
        }
    }


    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        swipeRecyclerView = recyclerLayout.getSwipeRecyclerView();
        // Two spans. VoiceFeedCardItem takes one span and every other item takes both. For
        // example, [Banner, Feed, Feed, Feed] lays out as a full-width banner row, a row with two
        // feed cards, and one feed card alone.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setIsLastPage(false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions outside `cards` get the full width of two spans.
                        return (cards.size() > position && cards.get(position) instanceof VoiceFeedCardItem) ? 1 : 2;
                    }
                }
        );
        swipeRecyclerView.setLayoutManager(gridLayoutManager);
        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.setNestedScrollingEnabled(true);
        swipeRecyclerView.setRequestDisallow(true);
        swipeRecyclerView.addItemDecoration(new SpaceItemDecoration());
        // A pool from the parent lets sibling tag fragments reuse view holders. Without such a
        // parent, a private pool is created.
        if (getParentFragment() instanceof IRecyclerViewPoolProvider) {
            viewPool = ((IRecyclerViewPoolProvider) getParentFragment()).getViewPool();
            if (viewPool != null) {
                swipeRecyclerView.setRecycledViewPool(viewPool);
            }
        } else {
            viewPool = new RecyclerView.RecycledViewPool();
            swipeRecyclerView.setRecycledViewPool(viewPool);
        }
    }


    private void initAdapter() {
        RecyclerView.RecycledViewPool nestedPool;
        // Separate pool for the RecyclerViews nested inside cards, passed to the providers that
        // take one.
        if (getParentFragment() instanceof IRecyclerViewPoolProvider) {
            nestedPool = ((IRecyclerViewPoolProvider) getParentFragment()).getNestedRecyclerViewPool();
        } else {
            nestedPool = new RecyclerView.RecycledViewPool();
        }
        adapter = new VoiceMultiTypeAdapter(cards, nestedPool);
        registerProviders(nestedPool);
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setShowResultView(false);
        // The layout polls isLoading and isLastPage to decide whether to trigger onLoadMore.
        // onLoadMore is ignored while a page or a refresh is in flight, and onRefresh is ignored
        // while a refresh is in flight.
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                LogUtils.debug("setOnRefreshLoadListener mIsLoadingMore = $b,", isLoadingMore);
                return isLoadingMore;
            }

            @Override
            public boolean isLastPage() {
                LogUtils.debug("setOnRefreshLoadListener isLastPage = $b,", isLastPage);
                return isLastPage;
            }

            @Override
            public void onLoadMore() {
                LogUtils.debug("setOnRefreshLoadListener onLoadMore mIsLoadingMore = $b,", isLoadingMore);
                if (!isLoadingMore && !isRefreshing) {
                    isLoadingMore = true;
                    presenter.loadCardList(homeTagInfo, false);
                    // Image loading is paused while the next page loads and resumed in addCards or
                    // stopLoadMore.
                    pauseImageRequests();
                }
            }

            @Override
            public void onRefresh(boolean isPull) {
                LogUtils.debug("setOnRefreshLoadListener onRefresh mIsRefreshing = $b", isRefreshing);
                if (!isRefreshing) {
                    isRefreshing = true;
                    // true asks the presenter for the first page, whose result arrives through
                    // setCards.
                    presenter.loadCardList(homeTagInfo, true);
                }
            }

            @Override
            public void showResult() {

            }
        });
    }

    private void onIgnoredEvent(int newState) {
    }

    private void initScrollListener() {
        FragmentActivity activity = getActivity();
        // If the host activity exposes a fold bar, AppBarScrollListener ties list scrolling to it,
        // and the list's current touch gesture is cancelled at the top and bottom ends. Otherwise
        // a plain listener is used. Both report visible cards when the list goes idle and throttle
        // images on scroll.
        if (activity instanceof NavbarActivityInterface) {
            NavbarActivityInterface navbarActivity = (NavbarActivityInterface) activity;
            mScrollListener = new AppBarScrollListener(
                    navbarActivity.getFoldBar(),
                    recyclerLayout,
                    swipeRecyclerView
            ) {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    trackLifecycle(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    handleScrollOffset(dy);
                }

                @Override
                public void onScrolledToBottom() {
                    if (swipeRecyclerView != null) {
                        swipeRecyclerView.cancelTouchEvent();
                    }
                }

                @Override
                public void onScrolledToTop() {
                    if (swipeRecyclerView != null) {
                        swipeRecyclerView.cancelTouchEvent();
                    }
                }
            };
        } else {
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    trackLifecycle(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onIgnoredEvent(dy);
                    handleScrollOffset(dy);
                }
            };
        }
    }

    private void handleScrollOffset(int dy) {
        // Only below Lollipop: a scroll step of more than 100 px pauses Glide, and a smaller one
        // resumes it. For example, dy=150 pauses and dy=40 resumes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Math.abs(dy) > 100) {
                pauseImageRequests();
            } else {
                resumeImageRequests();
            }
        }
    }

    /**
     * Pauses Glide for the list's context if it is not already paused. Glide.with can throw for a
     * destroyed activity, so any exception is caught and printed, with the flag already set.
     */
    private void pauseImageRequests() {
        if (!requestsPaused) {
            requestsPaused = true;
            try {
                if (swipeRecyclerView.getContext() != null && !Glide.with(swipeRecyclerView.getContext()).isPaused()) {
                    Glide.with(swipeRecyclerView.getContext()).pauseRequests();
                    LogUtils.debug("onScrollStateChanged pauseRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of pauseImageRequests. It acts only after this fragment has recorded a pause, and
     * resumes Glide only if it is currently paused.
     */
    private void resumeImageRequests() {
        if (requestsPaused) {
            requestsPaused = false;
            try {
                if (swipeRecyclerView.getContext() != null && Glide.with(swipeRecyclerView.getContext()).isPaused()) {
                    Glide.with(swipeRecyclerView.getContext()).resumeRequests();
                    LogUtils.debug("onScrollStateChanged resumeRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报 已经出现的卡片.
     *
     */
    private void reportVisibleCards() {
        // Runs on the IO thread over a snapshot copy of `cards`. It walks the first to the last
        // visible position, inclusive and capped at the snapshot size, skips positions with no
        // attached view, and reports only items whose view passes the 0.9 visibility ratio.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gridLayoutManager != null) {
                        int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                        if (firstItemPosition >= 0 && lastItemPosition >= 0) {

                            List<Item> cardsCopyList = new LinkedList<Item>(cards);
                            for (int position = firstItemPosition; position < cardsCopyList.size() && position <= lastItemPosition && gridLayoutManager != null; ++position) {
                                View viewItem = gridLayoutManager.findViewByPosition(position);
                                if (null == viewItem) {
                                    continue;
                                }

                                Item item = cardsCopyList.get(position);
                                if (DensityUtils2.isVisibleOverRatio(viewItem, 0.9f)) {
                                    // Events are tagged with the user-selected child tag if any,
                                    // otherwise with this tag.
                                    HomeTagInfo userSelectTag = HomeTagUtils.selectUserTag(homeTagInfo);
                                    if (userSelectTag == null) {
                                        userSelectTag = homeTagInfo;
                                    }
                                    presenter.handlePostEvent(userSelectTag.tagId, userSelectTag.name, item);
                                    // Views that implement the observer interface also get to
                                    // report their own content.
                                    if (viewItem instanceof IMainTagFragmentScrollIdleObserver) {
                                        ((IMainTagFragmentScrollIdleObserver) viewItem).reportCobubWhenScrollIdle();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LzLogger.error(e);
                }
            }
        });
    }


    /**
     * Maps each item class to the provider that binds it. The provider instances created with
     * nestedPool share that one pool for their inner lists.
     */
    private void registerProviders(RecyclerView.RecycledViewPool nestedPool) {
        register(EntranceCardItem.class, new CardEntranceProvider(getContext()));
        register(BannerCardItem.class, new BannerProvider());
        register(RowSpacedCardItemV2.class, new JockeyItemProvider());
        register(RowSpacedCardItem.class, new Jockey2Provider());
        register(SpecialTopicCard.class, new CardSpecialProvider());
        register(RowSpacedCardItemV3.class, new CardStarProvider());
        register(HomeTagItem.class, new CardStationsProvider());
        register(CardSpacedItem.class, new CardVoices1Provider(nestedPool));
        register(CardSpacedItemV2.class, new CardVoices2Provider(nestedPool));
        register(PlainCardItem.class, new HorizontalVoicesCardProvider(nestedPool));
        register(VoiceFeedCardItem.class, new CardVoiceProvider());
        register(FixedSpaceCardModel.class, new CardTitleProvider());
        register(MoreItem.class, new BottomEndTipProvider());
        register(RowCardItem.class, new CardEntrance2Provider());
        register(PlainDataListCard.class, new InterestedTagsProvider());
        register(DefaultSpaceCardModel.class, new JockeyVoiceProvider());
        register(FirstBannerCardItem.class, new PrivateRadioProvider());

        // One item class is served by four providers, chosen per item by its section id. For
        // example, id 17 selects CardSection17Provider, and any id other than 15 to 18, such as
        // 20, falls back to CardSection15Provider.
        adapter.register(NavigableCardModel.class)
                .to(new CardSection15Provider(),
                        new CardSection16Provider(),
                        new CardSection17Provider(viewPool),
                        new CardSection18Provider()
                )
                .withClassLinker((position, item) -> {
                    CardSection card = ((NavigableCardModel) item).dataBean;
                    int sectionId = card.getSectionId();
                    switch (sectionId) {
                        case 15:
                            return CardSection15Provider.class;
                        case 16:
                            return CardSection16Provider.class;
                        case 17:
                            return CardSection17Provider.class;
                        case 18:
                            return CardSection18Provider.class;
                    }
                    return CardSection15Provider.class;
                });

        // Same one-to-many scheme for PlaylistHeaderCard: ids 12, 13 and 14 pick their providers,
        // and any other id falls back to Section12Provider.
        adapter.register(PlaylistHeaderCard.class)
                .to(new Section12Provider(viewPool),
                        new Section13Provider(viewPool),
                        new CardSection14Provider())
                .withClassLinker((position, item) -> {
                    CardSection card = ((PlaylistHeaderCard) item).dataBean;
                    int sectionId = card.getSectionId();
                    switch (sectionId) {
                        case 12:
                            return Section12Provider.class;
                        case 13:
                            return Section13Provider.class;
                        case 14:
                            return CardSection14Provider.class;
                    }
                    return Section12Provider.class;
                });
    }

    private void register(Class<?> clazz, LegacyLayoutProvider provider) {
        adapter.register(clazz, provider);
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProvinceTagChange(LongStringPair provinceId) {
        if (provinceId == null) {
            return;
        }

        // Visibility is recomputed because a stored province now makes shouldShowProvinceSelect
        // false.
        mTagSelectProvinceView.setContentVisibility(shouldShowProvinceSelect() ? View.VISIBLE : View.GONE);
        // Shows the cached list for the newly stored province at once, or an empty list if none is
        // cached. onLazyLoad then fetches fresh data.
        List<Item> list = pendingCards.get(VoicePreferences.getVoiceHomeProvinceSelect());

        cards.clear();
        if (!ListUtils.isEmpty(list)) {
            cards.addAll(list);
        }
        adapter.notifyDataSetChanged();

        if (!ListUtils.isEmpty(cards) && mEmptyView != null) {
            mEmptyView.showContent();
        }

        onLazyLoad();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Offline with nothing on screen shows the network error. Offline with content falls
        // through to a load attempt.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && adapter.getItemCount() == 0) {
            mEmptyView.showNetError();
        } else {
            // Loading is skipped if there is no presenter or the tag id is not positive.
            if (presenter != null && homeTagInfo.tagId > 0) {
                if (adapter.getItemCount() == 0 && mEmptyView != null) {
                    mEmptyView.showLoading();
                }

                boolean hasChildrenTags = HomeTagUtils.hasTags(homeTagInfo);
                // A tag with child tags, with bit 1 of rFlag set and no province stored, first
                // asks the presenter for a default child tag. The answer arrives in
                // initDefaultChildrenTag instead of a card list.
                if (hasChildrenTags
                        && BitUtils.isBitSet((long) homeTagInfo.rFlag, 1)
                        && VoicePreferences.getVoiceHomeProvinceSelect() == Integer.MIN_VALUE) {
                    LzLogger.verbose("xcl getDefaultChildrenTag");
                    presenter.getDefaultChildrenTag(homeTagInfo.tagId);
                } else {
                    isRefreshing = true;
                    presenter.loadCardList(homeTagInfo, true);
                }
            }
        }
    }

    /**
     * Changes the shared HomeTagInfo taken from the arguments, which later presenter calls
     * receive.
     */
    public void setTagId(long tagId) {
        homeTagInfo.tagId = tagId;
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener and the adapter before unbinding, so no callback reaches
        // the views after ButterKnife clears them.
        if (swipeRecyclerView != null) {
            if (mScrollListener != null) {
                swipeRecyclerView.removeOnScrollListener(mScrollListener);
            }
            swipeRecyclerView.setAdapter(null);
        }
        if (babyEditDialog != null && babyEditDialog.isShowing()) {
            babyEditDialog.dismiss();
            babyEditDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void setCards(List<Item> list) {
        // Full replacement after a refresh. It marks content shown, checks the baby dialog, resets
        // the spacing state, may show a refresh toast, replaces `cards`, caches the list for the
        // current province, notifies the adapter, and may fill the screen.
        updateLocation();
        LzLogger.verbose("[首页] setCards items = %s", list);
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
        checkBabyDialog();
        spaceConfig.setPosition(-1);
        spaceConfig.setItems(list);
        // The refresh toast shows list.size() at location[1] and is shown only while the fragment
        // is shown, visible, and the list is not empty.
        if (!hidden && getUserVisibleHint() && isVisible() && list.size() > 0) {
            FragmentActivity activity = getActivity();
            if (activity instanceof NavbarActivityInterface) {
                NavbarActivityInterface navbarActivityInterface = (NavbarActivityInterface) activity;
                Fragment fragment = getParentFragment();
                // Inside the main nav activity, the toast and the EmptyPlaceholder event need
                // LZVoiceMainFragment as parent, no splash dialog showing, an active activity and
                // a visible parent. The toast also needs canShowRefreshTip to return true.
                if (fragment instanceof LZVoiceMainFragment && !navbarActivityInterface.isSplashDialogShowing() && !navbarActivityInterface.isPause() && fragment.getUserVisibleHint()) {
                    if (AppPreferences.canShowRefreshTip()) {
                        ToastUtil.showRefreshToast(getContext().getApplicationContext(), AppResources.getString(R.string.voice_main_refresh_tip, list.size()), location[1]);
                    }
                    EventBus.getDefault().post(new EmptyPlaceholder());
                }
            } else if (activity instanceof SecondChannelActivity) {
                ToastUtil.showRefreshToast(getContext().getApplicationContext(), AppResources.getString(R.string.voice_main_refresh_tip, list.size()), location[1]);
            } else if (activity instanceof VoiceCityActivity) {
                ToastUtil.showRefreshToast(getContext().getApplicationContext(), AppResources.getString(R.string.voice_main_refresh_tip, list.size()), location[1]);
            }
        }

        cards.clear();
        cards.addAll(list);
        // Only tags with child tags cache lists, because only they switch province.
        if (!ListUtils.isEmpty(homeTagInfo.childTagInfos)) {
            pendingCards.put(VoicePreferences.getVoiceHomeProvinceSelect(), list);
        }

        LzLogger.verbose("[首页]Adapter.notifyDataSetChanged()");
        adapter.notifyDataSetChanged();
        checkFullScreen();
        // Reports visible cards once, one second later, after the new items have had time to lay
        // out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisibleCards();
            }
        }, 1000);
    }

    @Override
    public void addCards(List<Item> list) {
        LogUtils.debug("addCards items = ");
        // Appends a page and notifies only the new range. For example, 10 cards plus 5 new ones
        // gives notifyItemRangeInserted(10, 5). It also resumes the image loading paused in
        // onLoadMore.
        int previousSize = cards.size();
        cards.addAll(list);
        adapter.notifyItemRangeInserted(previousSize, list.size());
        resumeImageRequests();
        spaceConfig.setItems(cards);
    }

    @Override
    public void replaceCardsSincePosition(final int position, final List<Item> list) {
        LogUtils.debug("replaceCardsSincePosition ");
        final int previousSize = cards.size();
        new Handler().post(() -> {
            // For example, with 12 cards, position 8 and 6 new items: 4 are removed (8 to 11),
            // which is previousSize minus the cleared size, and then 6 are inserted at 8, giving
            // 14 cards.
            cards.subList(position, cards.size()).clear();
            // The current animator is kept so the fade-slide animator, with 200 ms add and 500 ms
            // remove, can be swapped back out two seconds later.
            RecyclerView.ItemAnimator animator = swipeRecyclerView.getItemAnimator();
            swipeRecyclerView.setItemAnimator(new FadeSlideItemAnimator());
            swipeRecyclerView.getItemAnimator().setAddDuration(200);
            swipeRecyclerView.getItemAnimator().setRemoveDuration(500);
            adapter.notifyItemRangeRemoved(position, previousSize - cards.size());
            cards.addAll(list);
            adapter.notifyItemRangeInserted(position, list.size());
            Toast toast = Toast.makeText(AppContext.getContext(), AppResources.getString(R.string.voice_main_card_choosed_tip), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            new Handler().postDelayed(() -> {
                if (swipeRecyclerView != null) {
                    swipeRecyclerView.setItemAnimator(animator);
                }
            }, 2000);
        });
    }

    @Override
    public void stopRefresh() {
        LogUtils.debug("stopRefresh ");
        // Clearing the flag lets onLoadMore and later refreshes run again.
        isRefreshing = false;
        recyclerLayout.finishRefresh();
    }

    @Override
    public void stopLoadMore() {
        LogUtils.debug("stopLoadMore ");
        // Clearing the flag allows the next page request. Images are resumed here too in case no
        // addCards followed the load.
        isLoadingMore = false;
        recyclerLayout.stopLoadMore();
        resumeImageRequests();
    }

    @Override
    public void handleEmpty() {
        LogUtils.debug("handleEmpty ");
        // The empty state is shown only when nothing is on screen, so an empty later page keeps
        // the current content.
        if (adapter.getItemCount() <= 0) {
            if (mEmptyView != null) {
                mEmptyView.showEmpty();
            }
        }
    }

    @Override
    public void handleFailed() {
        LogUtils.debug("handleFailed ");
        // With content on screen a failure only shows a toast. Otherwise the error view, with its
        // retry button, replaces the list.
        if (isAdded() && adapter.getItemCount() > 0) {
            ToastUtil.showShortToast(getContext(), getString(R.string.voice_main_network_state_bad));
        } else {
            if (mEmptyView != null) {
                mEmptyView.showNetError();
            }
        }
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        LogUtils.debug("setIsLastPage  = %b", isLastPage);
        // Mirrors the flag into the layout and turns load-more off on the last page.
        this.isLastPage = isLastPage;
        if (recyclerLayout != null) {
            recyclerLayout.setIsLastPage(isLastPage);
            recyclerLayout.setCanLoadMore(!isLastPage);
        }
        if (isLastPage) {
            // Appends one MoreItem footer, which takes the full width. The last-item check stops
            // repeated calls from adding a second footer.
            if (cards != null && cards.size() > 0) {
                Item lastItem = cards.get(Math.max(cards.size() - 1, 0));
                if (!(lastItem instanceof MoreItem)) {
                    cards.add(new MoreItem());
                    adapter.notifyItemInserted(cards.size() - 1);
                }
            }
        }
    }

    @Override
    public void showToast(String message) {
        LogUtils.debug("showToast  = %s", message);
        ToastUtil.showShortToast(getContext().getApplicationContext(), message);
    }

    @Override
    public Context getContent() {
        return this.getContext();
    }

    @Override
    public void initDefaultChildrenTag(boolean isSuccess, long tagId) {
        LzLogger.verbose("initDefaultChildrenTag isSuccess = %b, tagId = %d", isSuccess, tagId);
        if (isSuccess && tagId > 0) {
            if (VoicePreferences.getVoiceHomeProvinceSelect() == Integer.MIN_VALUE) {
                if (homeTagInfo != null && HomeTagUtils.hasTags(homeTagInfo)) {
                    for (HomeTagInfo homeTagInfo1 : homeTagInfo.childTagInfos) {
                        if (homeTagInfo1.tagId == tagId) {
                            VoicePreferences.setVoiceHomeProvinceSelect(tagId);
                            // This local shadows the field: the selector still gets the parent tag
                            // via this.homeTagInfo, while the event carries the child's name.
                            HomeTagInfo homeTagInfo = homeTagInfo1;
                            mTagSelectProvinceView.setTagData(this.homeTagInfo);
                            ThreadUtils.MainHandler.postDelayed(() -> {
                                // 这里延迟一点再通知
                                EventBus.getDefault().post(new LongStringPair(tagId, homeTagInfo.name));
                            }, 300);
                            break;
                        }
                    }
                }
            }
        } else {
            // On failure the loading view started in onLazyLoad is replaced by content, and
            // selector visibility is recomputed.
            if (mEmptyView != null) {
                mEmptyView.showContent();
            }
            mTagSelectProvinceView.setContentVisibility(shouldShowProvinceSelect() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void onLazyVisible(boolean visible) {
        // Applies only while shown with content. It scrolls to the top and, if visible, starts the
        // refresh animation 100 ms later, provided the activity is not finishing.
        if (!hidden && recyclerLayout != null && adapter.getItemCount() > 0) {
            recyclerLayout.scrollToTop();
            if (visible) {
                ThreadUtils.MainHandler.postDelayed(() -> {
                    if (!getActivity().isFinishing() && recyclerLayout != null) {
                        recyclerLayout.setRefreshing(true, true, true);
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // While hidden only isLoaded is cleared. When shown, a refresh runs unless the login event
        // asked to skip it once.
        if (hidden) {
            isLoaded = false;
        } else {
            if (skipNextRefresh) {
                //跳过下次refresh
                skipNextRefresh = false;
                // The early return also skips the babyDialogShown reset below.
                return;
            }
            isRefreshing = true;
            presenter.loadCardList(homeTagInfo, true);
        }
        babyDialogShown = false;
    }

    /**
     * Checks again one second later, because visibility or state may have changed. The dialog is
     * created lazily and shown only if the current tag from the parent, else the activity, has
     * popType 1 and the dialog is not already showing.
     */
    private void showBabyInfoEditDialog() {
        LogUtils.debug("showBabyInfoEditDialog ");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (babyDialogShown  || !isVisible() || getContent() == null) {
                    return;
                }
                if (babyEditDialog == null) {
                    LogUtils.debug("showBabyInfoEditDialog mBabyEditDialog == null");
                    babyEditDialog = new BabyInfoEditDialog(getContext());
                }
                HomeTagInfo homeTagInfo = null;
                if (getParentFragment() instanceof IHomeTagInfoProvider) {
                    LogUtils.debug("showBabyInfoEditDialog  instanceof ");
                    homeTagInfo = ((IHomeTagInfoProvider) getParentFragment()).getCurrentHomeTagInfo();
                } else if (getActivity() instanceof IHomeTagInfoProvider) {
                    LogUtils.debug("showBabyInfoEditDialog  instanceof ");
                    homeTagInfo = ((IHomeTagInfoProvider) getActivity()).getCurrentHomeTagInfo();
                }
                if (homeTagInfo != null) {
                    if (homeTagInfo.popType == 1 && isVisible() && !babyEditDialog.isShowing()) {
                        babyEditDialog.show();
                        babyDialogShown = true;
                        LogUtils.debug("showBabyInfoEditDialog  show ");
                    }
                }
            }
        }, 1000);

    }

    /**
     * Cancels a pending show, not a dialog that is already showing, by clearing everything queued
     * on mainHandler.
     */
    private void hideBabyDialog() {
        mainHandler.removeCallbacksAndMessages(null);
        LogUtils.debug("hideBabyDialog  removeCallbacksAndMessages ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("onResume  isVisible");
        checkBabyDialog();
    }

    @Override
    public void onPause() {
        LogUtils.debug("onPause");
        // Also cancels a pending refresh toast, so it does not appear over the next screen.
        hideBabyDialog();
        ToastUtil.cancelRefreshToast();
        super.onPause();
    }

    /**
     * Requires a logged-in session and a non-null current tag from the parent, checked before the
     * activity. showBabyInfoEditDialog then rechecks the remaining conditions.
     */
    private void checkBabyDialog() {
        LogUtils.debug("canShowBabyDialog ");
        boolean login = SystemUtils.isLoginSession();
        if (getParentFragment() instanceof IHomeTagInfoProvider) {
            if (((IHomeTagInfoProvider) getParentFragment()).getCurrentHomeTagInfo() != null && login) {
                LzLogger.verbose("canShowBabyDialog  可以显示 dialog");
                showBabyInfoEditDialog();
            }
        } else if (getActivity() instanceof IHomeTagInfoProvider) {
            if (((IHomeTagInfoProvider) getActivity()).getCurrentHomeTagInfo() != null && login) {
                LzLogger.verbose("canShowBabyDialog  可以显示 dialog");
                showBabyInfoEditDialog();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the pending dialog task so it cannot run after detach.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * For each child whose item implements ISpaceDecorationConfig and asks for space, the shared
     * spaceConfig is updated first and then the item writes its own offsets. NO_POSITION (-1) is
     * excluded by the position check.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            if (cards.size() > position
                    && position >= 0
                    && cards.get(position) instanceof ISpaceDecorationConfig
                    && ((ISpaceDecorationConfig) cards.get(position)).needAddSpace()) {
                updateSpaceForPosition(position);
                ((ISpaceDecorationConfig) cards.get(position)).configSpace(getContext(), position, spaceConfig, outRect);
            }
        }
    }

    /**
     * Only feed items change the state. The first feed position seen after a reset is recorded,
     * position 0 enables spacing, and a feed item that follows a non-feed item enables it only at
     * an even position. For example, [Title, Feed, Feed] sets it false at position 1. Later feeds
     * in the same run keep whatever value was set before them.
     */
    private void updateSpaceForPosition(int position) {
        if (cards.get(position) instanceof VoiceFeedCardItem) {
            if (spaceConfig.getPosition() == -1) {
                spaceConfig.setPosition(position);
            }
            if (position == 0) {
                spaceConfig.setSpaceEnabled(true);
            } else if (position > 0 && !(cards.get(position - 1) instanceof VoiceFeedCardItem)) {
                spaceConfig.setSpaceEnabled(position % 2 == 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeCardItemDelete(ViewIndexInfo viewIndexInfo) {
        View view = viewIndexInfo.view;
        if (view != null && gridLayoutManager != null && cards !=null) {
            // Uses the view's position in the layout manager, so an event from a detached or stale
            // view gives -1 and is ignored.
            int position = gridLayoutManager.getPosition(view);
            LogUtils.debug("onEventHomeCardItemDelete %s =", position);
            if (position >= 0 && position < cards.size()) {
                // Index 0 removes one card. Index n removes n+1 cards at the same position, since
                // each removal shifts the next card into it. For example, index 2 at position 5
                // removes the cards originally at 5, 6 and 7.
                if (viewIndexInfo.index == 0) {
                    cards.remove(position);
                    adapter.notifyItemRemoved(position);
                } else {
                    for (int index = 0; index <= viewIndexInfo.index; index++) {
                        cards.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }
                // With four or fewer cards left the list may no longer fill the screen, so the
                // next page may be fetched.
                if (cards.size() <= 4) {
                    checkFullScreen();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeCardItemsReplace(ViewHolderInfo viewHolderInfo) {
        View view = viewHolderInfo.view;
        if (view != null && gridLayoutManager != null  && cards !=null) {
            int position = gridLayoutManager.getPosition(view);
            if (position >= 0 && position < cards.size()) {
                // The presenter fetches new cards, and the result arrives through
                // replaceCardsSincePosition for this position.
                presenter.loadCardListToReplaceSincePosition(homeTagInfo, position);
            }
        }
    }

    /**
     * Only sets a flag. The next time the fragment is shown, onVisibilityChanged consumes it and
     * skips one refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginFromSubscribeButton(Placeholder placeholder) {
        //关注按钮登陆后不刷新界面。
        skipNextRefresh = true;
    }
}
