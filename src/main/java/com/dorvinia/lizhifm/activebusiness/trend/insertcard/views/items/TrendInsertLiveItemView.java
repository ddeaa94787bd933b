/*
 * Shows a recommended-live card in the trend list: a title, an optional horizontal row of tags,
 * and a horizontal list of live cards that ends with a "more" card. setData fills everything from
 * an InsertLiveCardList and picks the tag row and height from its style. Clicking a tag asks
 * LiveTagPresenter for that tag's cards, which come back through onSimpleLiveCardList or timeOut.
 * Card lists are kept per tag, so a timed-out tag can fall back to cards already shown; a tag with
 * nothing cached gets a retry panel instead. Clicks, drags and exposures are reported through
 * InsertLiveEventTracker, using the current tag, tab index and card time held by the
 * InsertLiveCardManager singleton.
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
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.InsertTagItemData;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendLiveCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.LiveMoreCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.presenter.LiveTagPresenter;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.component.LiveTagComponent;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.managers.InsertLiveCardManager;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.InsertLiveEventTracker;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.trend.LiveFriend;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements LiveTagComponent.IView so the presenter can call onSimpleLiveCardList and timeOut on
 * it. ICustomLayout supplies getLayoutId and init.
 */
public class TrendInsertLiveItemView extends LinearLayout implements LiveTagComponent.IView, ICustomLayout {

    /**
     * The views bound here stay null until ButterKnife.bind runs in init, so nothing may touch
     * them before the layout is inflated.
     */
    @BindView(R.id.recycler_view)
    public BetterRecyclerView      mRecyclerView;
    @BindView(R.id.bad_network)
    public LinearLayout            mBadNetWork;
    @BindView(R.id.retry_btn)
    public IconFontTextView        mBtnRetry;
    @BindView(R.id.title)
    public TextView                mTittle;
    @BindView(R.id.insert_tags)
    public BetterRecyclerView      mTags;
    /**
     * adapter and tagsAdapter wrap items and tagItems directly. Both lists are cleared and
     * refilled in place and then notified, so reassigning either list would detach it from its
     * adapter.
     */
    private ProviderAdapter       adapter;
    private List<Item>             items;
    private ProviderAdapter       tagsAdapter;
    private List<Item>             tagItems;
    private LinearLayoutManager    layoutManager;
    /**
     * Created at the end of init with this view as its callback target. Every later tag click and
     * retry goes through it.
     */
    private LiveTagPresenter       presenter;

    /**
     * Set only by timeOut when the tag has no cached cards. retryOnClick reuses it and never
     * clears it.
     */
    private       String                                          retryTag;
    /**
     * Heights in pixels for the three layouts setData chooses from: 220dp by default, 210dp for
     * styles 2 and 4, and 246dp for style 3, which also shows the tag row.
     */
    private final int                                             normalHeight              = ScreenUtils
            .dpToPx(220f);
    private final int                                             compactHeight             = ScreenUtils
            .dpToPx(210f);
    private final int                                             tagHeight                 = ScreenUtils.dpToPx
            (246f);
    // 一次生命周期内已曝光的live，防止重复曝光。
    private       ConcurrentHashMap<Long, Boolean>                exposedLives              = new
            ConcurrentHashMap<>();
    /**
     * Cards per tag name. setData stores the first tag's cards and onSimpleLiveCardList stores
     * each fetched tag. timeOut reads it to show cached cards instead of the error panel.
     */
    private       HashMap<String, List<SimpleLiveCard>>           liveCardsByTag            = new HashMap<>();

    public TrendInsertLiveItemView(Context context) {
        // Passes a null AttributeSet, so both constructors end in the same init call.
        this(context, null);
    }

    public TrendInsertLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes 0 for layoutRes, which init ignores in favour of getLayoutId.
        init(context, attrs, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_list_insert_live;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int layoutRes) {
        // The inflate must come before ButterKnife.bind, because bind looks up the ids in the
        // inflated children. The initial height is the default one until setData picks another.
        View.inflate(context, getLayoutId(), this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, normalHeight));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        ButterKnife.bind(this);
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);
        // Live card binder: a click opens the live studio for the card's liveId, then reports the
        // click with the card's position, style and tag.
        adapter.register(TrendLiveCardItem.class, new BaseItemViewBinder<TrendLiveCardItem, TrendInsertLiveItem>() {
            @Override
            protected TrendInsertLiveItem createItemView(@NonNull LayoutInflater inflater, @NonNull
                                                         ViewGroup parent) {
                return new TrendInsertLiveItem(TrendInsertLiveItemView.this.getContext());
            }

            @Override
            protected void onItemClick(TrendInsertLiveItem itemView, int position,
                                       TrendLiveCardItem item) {
                super.onItemClick(itemView, position, item);
                ServiceLocator.LiveServices.liveModule.startLivestudioActivity(TrendInsertLiveItemView.this.getContext(), item.liveCard.liveId);

                // The cached card content and last card time come from InsertLiveCardManager and
                // are only forwarded into the click event.
                String content = InsertLiveCardManager.getInstance().getCachedCard(item.liveCard.liveId);
                long creat = InsertLiveCardManager.getInstance().getLastCardTime();
                InsertLiveEventTracker.postLiveEvent(TrendInsertLiveItemView.this.getContext(), "EVENT_MOMENT_RECOMMENDLIVE_CLICK",
                        item.style, item.liveCard.liveId, position, content, item.tag, creat);
            }
        });
        // Binder for the trailing "more" card: a click calls switchToLive and reports the current
        // tab index and tag.
        adapter.register(LiveMoreCardItem.class, new BaseItemViewBinder<LiveMoreCardItem, TrendInsertLiveMoreItem>() {
            @Override
            protected TrendInsertLiveMoreItem createItemView(
                    @NonNull LayoutInflater inflater, @NonNull
                                                                 ViewGroup parent) {
                return new TrendInsertLiveMoreItem(TrendInsertLiveItemView.this.getContext());
            }

            @Override
            protected void onItemClick(TrendInsertLiveMoreItem itemView, int position,
                                       LiveMoreCardItem item) {
                super.onItemClick(itemView, position, item);
                InsertLiveCardManager.getInstance().switchToLive();
                long create = InsertLiveCardManager.getInstance().getLastCardTime();
                int index = InsertLiveCardManager.getInstance().getTabIndex();
                String tag = InsertLiveCardManager.getInstance().getCurrentTag();
                InsertLiveEventTracker.postTagButtonEvent(TrendInsertLiveItemView.this.getContext(),
                        "EVENT_MOMENT_RECOMMENDLIVE_MORE_CLICK",
                        index, tag, create);
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // A drag start reports a slide event. Reaching idle reruns the exposure check, so cards
        // scrolled into view are counted once they settle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int index = InsertLiveCardManager.getInstance().getTabIndex();
                    String tag = InsertLiveCardManager.getInstance().getCurrentTag();
                    long build = InsertLiveCardManager.getInstance().getLastCardTime();
                    InsertLiveEventTracker.postTagCardSizeEvent(TrendInsertLiveItemView.this.getContext(),
                            "EVENT_MOMENT_RECOMMENDLIVE_SLIDE", index, tag, build);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkViewsVisibility();
                }
            }
        });

        //tag初始化
        tagItems = new ArrayList<>();
        tagsAdapter = new ProviderAdapter(tagItems);
        tagsAdapter.register(InsertTagItemData.class, new BaseItemViewBinder<InsertTagItemData, TrendInsertTagItem
                                >() {
                                    @Override
                                    protected TrendInsertTagItem createItemView(
                                            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                                        return new TrendInsertTagItem(TrendInsertLiveItemView.this.getContext());
                                    }

                                    @Override
                                    protected void onItemClick(TrendInsertTagItem itemView, int position,
                                                               InsertTagItemData item) {
                                        super.onItemClick(itemView, position, item);
                                        // Marks as selected only the tags whose name equals the
                                        // clicked one and clears all others. The whole row is then
                                        // redrawn with notifyDataSetChanged.
                                        for (Item i : tagItems) {
                                            if (i instanceof InsertTagItemData) {
                                                InsertTagItemData temp = (InsertTagItemData) i;
                                                if (temp.name.equals(item.name)) {
                                                    temp.selected = true;
                                                } else {
                                                    temp.selected = false;
                                                }
                                            }
                                        }
                                        tagsAdapter.notifyDataSetChanged();
                                        // An empty tag name skips both the fetch and the
                                        // current-tag update. The selection change above still
                                        // happens.
                                        if (presenter != null && !StringUtils2.isEmpty(item.name)) {
                                            presenter.getLiveCardByTag(item.name);
                                            InsertLiveCardManager.getInstance().setCurrentTag(item.name);
                                        }
                                    }
                                });
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(getContext());
        tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTags.setLayoutManager(tagLayoutManager);
        mTags.setAdapter(tagsAdapter);
        mTags.setHasFixedSize(true);
        mTags.setNestedScrollingEnabled(false);
        mTags.setFocusable(false);
        mTags.setVisibility(View.VISIBLE);

        // Created last, after both lists and adapters exist, because its callbacks write into
        // them.
        presenter = new LiveTagPresenter(this);
    }

    /**
     * Rebuilds the tag row with the first tag selected. For tags A, B, C only A starts selected,
     * and an empty list leaves the row blank.
     */
    private void setTags(List<String> tags) {
        List<Item> liveTags = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            InsertTagItemData itemData = new InsertTagItemData();
            itemData.name = tags.get(i);

            if (i == 0) {
                itemData.selected = true;
            } else {
                itemData.selected = false;
            }
            liveTags.add(itemData);
        }
        tagItems.clear();
        tagItems.addAll(liveTags);
        tagsAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the view from one card list. The style sets the tag row, height and default tag, and
     * the cards replace the list only when there are some.
     */
    public void setData(InsertLiveCardList item) {
        mTittle.setText(item.title);
        String defTag = null;
        // Resets the manager's current tag whenever tags are present. Only style 3 then sets it to
        // the first tag, so for other styles it stays null.
        if (item.tags != null && item.tags.size() > 0) {
            InsertLiveCardManager.getInstance().setCurrentTag((String) null);
        }
        // Example: style 3 with tags A and B shows the tag row with A selected, uses the 246dp
        // height, sets the current tag to A, gives every card tag A and caches the cards under A.
        if (item.style == 3) {
            mTags.setVisibility(VISIBLE);
            setTags(item.tags != null ? item.tags : new ArrayList<String>());
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, tagHeight));
            if (item.tags != null && item.tags.size() > 0) {
                InsertLiveCardManager.getInstance().setCurrentTag(item.tags.get(0));
                defTag = item.tags.get(0);
            }
        } else if (item.style == 4 || item.style == 2) {
            mTags.setVisibility(GONE);
            setLayoutParams(new LayoutParams
                    (LayoutParams.MATCH_PARENT, compactHeight));
        } else {
            mTags.setVisibility(GONE);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, normalHeight));
        }

        // With no cards, items, exposures and visibility are left as they were, so the previous
        // list stays on screen.
        if (item != null && item.liveCards != null && !item.liveCards.isEmpty()) {
            items.clear();
            items.addAll(buildLiveItems(item, defTag));
            // The "more" card is always appended after the live cards, so its position is one past
            // the last card.
            items.add(new LiveMoreCardItem());
            if (item.tags != null && item.tags.size() > 0) {
                // The initial cards are cached under the first tag even when the style is not 3.
                // Without tags they are not cached at all.
                liveCardsByTag.put(item.tags.get(0), item.liveCards);
            }
            // Exposure state is reset only here, so cards shown again for a new data set count as
            // new exposures. Switching tags through showLiveCards does not reset it.
            exposedLives.clear();
            mBadNetWork.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The check is posted to run after the adapter refresh, so the layout manager's
                // visible positions are read later on the UI thread.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkViewsVisibility();
                    }
                }, 150);
            }
        }
    }

    /**
     * One TrendLiveCardItem per card, in card order: a is the style, c the card, and e the tag when
     * non-empty. d and b come from the liveFriends entry with the same liveId. A later duplicate
     * id in liveFriends replaces an earlier one.
     */
    private List<TrendLiveCardItem> buildLiveItems(InsertLiveCardList item, String defTag) {
        if (item == null || item.liveCards == null) {
            return null;
        }
        // Friend data is keyed by liveId so each card needs one lookup. Cards with no matching
        // friend keep their portraits and tips unset.
        Map<Long, LiveFriend> livesMap = new HashMap<>();
        if (item.liveFriends != null) {
            for (LiveFriend u : item.liveFriends) {
                livesMap.put(u.liveId, u);
            }
        }
        List<TrendLiveCardItem> list = new ArrayList<>();
        for (SimpleLiveCard card : item.liveCards) {
            TrendLiveCardItem li = new TrendLiveCardItem();
            li.style = item.style;
            // An empty or null default tag leaves the item's tag unset rather than storing an
            // empty string.
            if (!StringUtils2.isEmpty(defTag)) {
                li.tag = defTag;
            }
            LiveFriend user = livesMap.get(card.liveId);
            if (user != null) {
                li.portraits = user.portraits;
                li.tips = user.tips;
            }
            li.liveCard = card;
            list.add(li);
        }
        return list;
    }

    public void checkViewsVisibility() {
        // Positions and items are read on the calling thread. The check itself runs on the IO
        // executor, which is why exposedLives is a ConcurrentHashMap.
        final int visibleFirst = layoutManager.findFirstVisibleItemPosition();
        final int visibleLast = layoutManager.findLastVisibleItemPosition();
        // The background loop iterates over this copy, so later clear or addAll calls on items
        // cannot change the list while it is being read.
        final List<Item> snapshot = new ArrayList<>(items);
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LiveCardListHelper checkViewsVisibility");
                // isAttachedToWindow exists only from API 19, so older versions skip the
                // attachment check.
                if (mRecyclerView != null && (Build.VERSION.SDK_INT < 19 || isAttachedToWindow())) {
                    int firstPos = visibleFirst;
                    int lastPos = visibleLast;

                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, so it is
                    // clamped to 0. lastPos is kept when it is not before firstPos: first 2, last 4
                    // checks positions 2 to 4, and first 3, last 3 checks position 3.
                    firstPos = firstPos > 0 ? firstPos : 0;
                    lastPos = lastPos >= firstPos ? lastPos : 0;

                    // Stops at the snapshot size even if the recorded visible range is longer, and
                    // only live card items are reported. The trailing "more" card is never
                    // counted.
                    for (int i = firstPos; i <= lastPos && i < snapshot.size(); i++) {
                        Item item = snapshot.get(i);
                        if (item instanceof TrendLiveCardItem) {
                            TrendLiveCardItem card = (TrendLiveCardItem) item;
                            // Cards without a liveCard or with liveId 0 are never recorded or
                            // reported.
                            if (card == null || card.liveCard == null || card.liveCard.liveId == 0) {
                                continue;
                            }
                            // A liveId is marked before its event is sent, so a card stays
                            // reported while it scrolls in and out until setData clears the map.
                            if (exposedLives != null && !Boolean.TRUE.equals(exposedLives.get(card.liveCard.liveId))) {
                                exposedLives.put(card.liveCard.liveId, true);
                                String content = InsertLiveCardManager.getInstance().getCachedCard(card.liveCard.liveId);
                                long createTime = InsertLiveCardManager.getInstance().getLastCardTime();
                                // The reported position is the adapter position i, which counts
                                // from the first card.
                                InsertLiveEventTracker.postLiveEvent(TrendInsertLiveItemView.this.getContext(),
                                        "EVENT_MOMENT_RECOMMENDLIVE_EXPOSURE", card.style, card.liveCard.liveId, i, content, card
                                                .tag, createTime);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onSimpleLiveCardList(List<SimpleLiveCard> liveCards, String tag) {
        liveCardsByTag.put(tag, liveCards);
        showLiveCards(liveCards, tag);
    }

    /**
     * Rebuilds the list as style 3 with the given tag on every card. No friend data is passed, so
     * portraits and tips stay unset on these items.
     */
    private void showLiveCards(List<SimpleLiveCard> liveCards, String tag) {
        InsertLiveCardList data = new InsertLiveCardList();
        data.liveCards = liveCards;
        data.style = 3;
        items.clear();
        items.addAll(buildLiveItems(data, tag));
        items.add(new LiveMoreCardItem());
        mBadNetWork.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkViewsVisibility();
                }
            }, 150);
        }
    }


    @Override
    public void timeOut(String tag) {
        // A timeout for a tag with cached cards shows those cards. Otherwise the list is hidden,
        // the retry panel shown and the tag remembered for retryOnClick.
        if (liveCardsByTag.containsKey(tag)) {
            List<SimpleLiveCard> cards = liveCardsByTag.get(tag);
            showLiveCards(cards, tag);
        } else {
            mRecyclerView.setVisibility(GONE);
            mBadNetWork.setVisibility(VISIBLE);
            retryTag = tag;
        }
    }

    @OnClick(R.id.retry_btn)
    public void retryOnClick() {
        // Does nothing until a timeout has stored a non-empty tag. A successful retry comes back
        // through onSimpleLiveCardList, which swaps the retry panel for the list.
        if (presenter != null && !StringUtils2.isEmpty(retryTag)) {
            presenter.getLiveCardByTag(retryTag);
        }
    }
}
