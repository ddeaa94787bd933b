/*
 * Shows a fixed-height card with a title and a horizontally scrolling row of live-room cards,
 * always ending with one "more" card. setData turns an InsertLiveCardList into TrendLiveCardItem
 * entries, attaching friend portraits and tips by liveId, and the ProviderAdapter draws them with
 * TrendInsertLiveItemFriend views and the trailing LiveMoreCardItem with a
 * TrendInsertLiveMoreItem. Tapping a live card opens its live room and posts a click event.
 * Tapping the "more" card calls switchToLive and posts a more-click event. Exposure events come
 * from checkItemsVisibility, which runs 150 ms after each setData and whenever scrolling stops. It
 * uses exposedLiveIds, cleared on every setData, so a liveId already reported is not posted again.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendLiveCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.LiveMoreCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.InsertLiveEventTracker;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.trend.LiveFriend;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 头部好友关注直播的卡片
 */
public class TrendInsertLiveItemViewFriend extends LinearLayout implements ICustomLayout {
    /**
     * Height of the whole card, 140 dp converted to pixels, applied as the fixed layout height in
     * init.
     */
    private final int cardHeight = ScreenUtils.dpToPx(140.0F);

    public TrendInsertLiveItemViewFriend(Context context) {
        // Delegates to the two-argument constructor so every creation path runs init exactly once.
        this(context, null);
    }

    public TrendInsertLiveItemViewFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after super() returns and before this call, so cardHeight and
        // exposedLiveIds already hold their values when init uses them.
        init(context, attrs, 0);
    }

    /**
     * Both fields are assigned by ButterKnife.bind in init and stay null until then.
     */
    @BindView(R.id.recycler_view)
    public BetterRecyclerView mRecyclerView;
    @BindView(R.id.title)
    public TextView mTittle;

    /**
     * The same list instance is handed to the adapter, so setData changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<Item> items;
    private ProviderAdapter adapter;
    private LinearLayoutManager layoutManager;
    // 已经曝光过的直播ID
    private ConcurrentHashMap<Long, Boolean> exposedLiveIds = new ConcurrentHashMap<>();

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflates the layout with this view as parent, so its children attach directly here; it
        // must come before ButterKnife.bind, which looks those children up by id.
        View.inflate(context, getLayoutId(), this);

        // Overrides any layout params the parent supplied: full width, and a height fixed at
        // cardHeight.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, cardHeight));
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Binding must follow the inflate above and precede the RecyclerView setup below, which
        // dereferences mRecyclerView.
        ButterKnife.bind(this);

        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);
        // Live card items are drawn with TrendInsertLiveItemFriend views created here, so the cast
        // in onItemClick relies on createItemView for this type.
        adapter.register(TrendLiveCardItem.class, new BaseItemViewBinder() {

            @Override
            protected void onItemClick(View view, int position, Item item) {
                TrendInsertLiveItemFriend liveItem = (TrendInsertLiveItemFriend) view;
                TrendLiveCardItem liveCardItem = (TrendLiveCardItem) item;
                handleItemClick(liveItem, position, liveCardItem);
            }

            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return newFriendItemView(inflater, parent);
            }

            protected TrendInsertLiveItemFriend newFriendItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new TrendInsertLiveItemFriend(TrendInsertLiveItemViewFriend.this.getContext());
            }

            protected void handleItemClick(TrendInsertLiveItemFriend view, int position, TrendLiveCardItem liveCardItem) {
                // Runs the base click handling first, then opens the live room for the card's
                // liveId.
                super.onItemClick(view, position, liveCardItem);
                // 点击封面打开直播间
                ServiceLocator.LiveServices.liveModule.startLivestudioActivity(
                        TrendInsertLiveItemViewFriend.this.getContext(), liveCardItem.liveCard.liveId);

                // 埋点
                String tag = InsertLiveCardManager.getInstance().getCachedCard(liveCardItem.liveCard.liveId);
                // The click event carries the cached tag for this liveId, the time of the last
                // card request, the adapter position and the item's own tag.
                long requestTime = InsertLiveCardManager.getInstance().getLastCardTime();
                InsertLiveEventTracker.postLiveEvent(TrendInsertLiveItemViewFriend.this.getContext(), "EVENT_MOMENT_RECOMMENDLIVE_CLICK",
                        liveCardItem.style, liveCardItem.liveCard.liveId, position, tag, liveCardItem.tag,
                        requestTime);
            }
        });

        // The trailing "more" item gets its own binder whose views are TrendInsertLiveMoreItem
        // instances.
        adapter.register(LiveMoreCardItem.class, new BaseItemViewBinder() {

            @Override
            protected void onItemClick(View view, int position, Item item) {
                TrendInsertLiveMoreItem moreView = (TrendInsertLiveMoreItem) view;
                LiveMoreCardItem moreCardItem = (LiveMoreCardItem) item;
                handleMoreClick(moreView, position, moreCardItem);
            }

            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return newMoreItemView(inflater, parent);
            }

            protected TrendInsertLiveMoreItem newMoreItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new TrendInsertLiveMoreItem(TrendInsertLiveItemViewFriend.this.getContext());
            }

            protected void handleMoreClick(TrendInsertLiveMoreItem view, int position, LiveMoreCardItem item) {
                // After the base click handling, the manager switches to the live list. The event
                // then reports the manager's current tab index, current tag and last request time
                // rather than anything from the clicked item.
                super.onItemClick(view, position, item);
                // 点击跳直播列表
                InsertLiveCardManager.getInstance().switchToLive();
                // 埋点
                long requestTime = InsertLiveCardManager.getInstance().getLastCardTime();
                int tabIndex = InsertLiveCardManager.getInstance().getTabIndex();
                String currentTag = InsertLiveCardManager.getInstance().getCurrentTag();
                InsertLiveEventTracker.postTagButtonEvent(TrendInsertLiveItemViewFriend.this.getContext(), "EVENT_MOMENT_RECOMMENDLIVE_MORE_CLICK",
                        tabIndex, currentTag, requestTime);
            }
        });

        // A horizontal linear layout turns the card list into a single sideways-scrolling row.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The row's size does not depend on its contents, which is why the outer card can keep a
        // fixed height.
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the row's scrolling is not passed on to an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A slide event is posted each time the user starts a drag, with no deduplication.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int tabIndex = InsertLiveCardManager.getInstance().getTabIndex();
                    String currentTag = InsertLiveCardManager.getInstance().getCurrentTag();
                    long requestTime = InsertLiveCardManager.getInstance().getLastCardTime();
                    InsertLiveEventTracker.postTagCardSizeEvent(getContext(), "EVENT_MOMENT_RECOMMENDLIVE_SLIDE",
                            tabIndex, currentTag, requestTime);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling comes to rest, newly visible cards are checked for exposure.
                    checkItemsVisibility();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_list_insert_live;
    }

    /**
     * Replaces the displayed cards; the title is updated whenever bean is non-null, even if it
     * carries no cards.
     */
    public void setData(InsertLiveCardList bean) {

        if (bean != null) {
            mTittle.setText(bean.title);
        }
        // When liveCards is null or empty the previous items, exposure records and adapter
        // contents are left unchanged.
        if (bean != null && bean.liveCards != null && !bean.liveCards.isEmpty()) {
            items.clear();
            List<TrendLiveCardItem> cardItems = buildItems(bean);
            items.addAll(cardItems);
            // A single "more" item with more=true is always appended after the live cards, which
            // makes TrendInsertLiveMoreItem use its friend-size layout.
            items.add(new LiveMoreCardItem(true));
            // Clearing the exposure record means the cards of the new list are reported again,
            // even if the same liveIds appeared before.
            exposedLiveIds.clear();
            if (adapter != null) {
                // After notifying, the exposure check waits 150 ms so the layout manager can lay
                // out the new data before its visible positions are read.
                adapter.notifyDataSetChanged();
                // 延迟检查可见条目的曝光
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkItemsVisibility();
                    }
                }, 150);
            }
        }
    }

    /**
     * Builds one TrendLiveCardItem per live card, in order, copying the list's style and first
     * tag. For example, cards with liveIds 7 and 9 and a friend entry for 9 give item 7 without
     * portraits or tips and item 9 with that friend's portraits and tips.
     */
    private List<TrendLiveCardItem> buildItems(InsertLiveCardList bean) {
        // 组装数据
        if (bean != null && bean.liveCards != null) {

            // Index of friends keyed by liveId; if two friends share a liveId, the later one
            // overwrites the earlier.
            Map<Long, LiveFriend> map = new HashMap<>();
            if (bean.liveFriends != null) {
                for (LiveFriend liveFriend : bean.liveFriends) {
                    map.put(liveFriend.liveId, liveFriend);
                }
            }

            List<TrendLiveCardItem> cardItems = new ArrayList<>();

            for (SimpleLiveCard simpleCard : bean.liveCards) {
                TrendLiveCardItem cardItem = new TrendLiveCardItem();
                cardItem.style = bean.style;
                // Every card gets the same tag, the first in bean.tags, and stays without a tag
                // when the list is null or empty.
                if (bean.tags != null && bean.tags.size() > 0) {
                    cardItem.tag = bean.tags.get(0);
                }
                // Cards with no matching friend keep the default portraits and tips of a new
                // TrendLiveCardItem.
                LiveFriend friend = map.get(simpleCard.liveId);
                if (friend != null) {
                    cardItem.portraits = friend.portraits;
                    cardItem.tips = friend.tips;
                }
                cardItem.liveCard = simpleCard;
                cardItems.add(cardItem);
            }
            return cardItems;
        }
        // Null is returned only when bean or liveCards is null; setData checks both beforehand, so
        // its addAll never receives null.
        return null;
    }

    /**
     * Posts an exposure event for each visible live card whose liveId has not been recorded yet.
     * It reads positions and copies items on the calling thread, then does the work on the IO
     * executor.
     */
    public void checkItemsVisibility() {
        // Visible positions are read here, before switching threads; the snapshot lets the
        // background loop iterate a copy that later setData calls cannot change under it.
        final int firstVisiblePostion = layoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePostion = layoutManager.findLastVisibleItemPosition();
        final List<Item> snapshot = new ArrayList<>(items);
        // The check and event posting run on the IO executor, while exposedLiveIds is a
        // ConcurrentHashMap because it is also cleared from setData.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LiveCardListHelper checkViewsVisibility");
                // isAttachedToWindow exists only from KitKat, so older versions skip the
                // attachment test and proceed whenever mRecyclerView is set.
                if (null != mRecyclerView && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isAttachedToWindow())) {

                    int start = 0;
                    int end = 0;

                    // 可见条目的范围
                    start = firstVisiblePostion > 0 ? firstVisiblePostion : 0;
                    // A negative first position clamps start to 0, and an end below start becomes
                    // 0. For example, an empty list reports -1 and -1, giving range 0..0, which
                    // the size bound then skips. Visible positions 2 and 4 give indices 2 to 4.
                    end = lastVisiblePostion >= start ? lastVisiblePostion : 0;
                    for (int i = start; i <= end && i < snapshot.size(); i++) {
                        Item item = snapshot.get(i);
                        // Only live cards are reported; the trailing "more" item is skipped.
                        if (item instanceof TrendLiveCardItem) {
                            TrendLiveCardItem programViewItem = (TrendLiveCardItem) item;
                            // Items with no live card or with liveId 0 are never reported.
                            if (programViewItem == null || programViewItem.liveCard == null || programViewItem.liveCard.liveId == 0)
                                continue;
                            // The liveId is recorded before the event is posted, so later checks
                            // skip it until the next setData clears the map.
                            if (exposedLiveIds != null
                                    && !Boolean.TRUE.equals(exposedLiveIds.get(programViewItem.liveCard.liveId))) {
                                exposedLiveIds.put(programViewItem.liveCard.liveId, true);

                                String tag = InsertLiveCardManager.getInstance().getCachedCard(programViewItem.liveCard.liveId);
                                long requestTime = InsertLiveCardManager.getInstance().getLastCardTime();

                                // The reported position is the index in the snapshot, which
                                // matches the adapter position at the time of the check.
                                InsertLiveEventTracker.postLiveEvent(getContext(), "EVENT_MOMENT_RECOMMENDLIVE_EXPOSURE",
                                        programViewItem.style, programViewItem.liveCard.liveId, i, tag, programViewItem.tag,
                                        requestTime);
                            }
                        }
                    }
                }
            }
        });
    }
}
