/*
 * Runs a RecyclerView list of tag search results. It shows one header row (a sort tab bar or a
 * recommendation tip), then the data items with keyword recommendation rows and live cards mixed
 * in, then a footer. Subclasses supply the item view, the sort tabs, the data binding and an id
 * used to drop duplicates. setItems and appendItems add unique items, record a keyword row, splice
 * the stored live cards into items at their indexes and then notify. getItemViewType maps each
 * position to one of seven types, and createItemView and bindItem switch on that type. The
 * selected sort tab is shared state: clicking a tab updates it, and rebinding the header
 * highlights it again.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.base.views.widget.tabbar.SearchOrderView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.SearchKeywordList;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.TagSearch;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultLiveListItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendKeywordsView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendTipsView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class SearchTagBaseAdapter<T> extends AbsBaseRVAdapter {

    /**
     * Tab with id 0 and the smart-sort label; selectedTab starts from it.
     */
    public static final TabLayoutItem.ResTabItem defaultTab = new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart);
    private TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener;
    /**
     * Kept across clearItems; bindItem looks it up in getSortTabs with equals to pick the
     * highlighted tab.
     */
    private TabLayoutItem.ResTabItem selectedTab = getDefaultTab();
    //top tip
    private boolean showTopTip;

    private SearchResultView.OnRecommendKeywordClickListener recommendKeywordClickListener;
    //keyword container
    private List<SearchKeywordList> keywordLists = new LinkedList<>();
    //live card to insert into data
    private List<InsertLiveCard> insertLiveCards = new LinkedList<>();

    /**
     * Two items with the same id count as the same, so setItems skips the later one.
     */
    protected abstract long getDataId(T t);

    public abstract View createItemView();

    public abstract TabLayoutItem.TabItem[] getSortTabs();

    /**
     * Called only for view type 3; dataPosition is the adapter position minus the header row.
     */
    public abstract void bindItemView(RVViewHolder viewHolder, T data, int position, int dataPosition);

    public static final TabLayoutItem.ResTabItem getDefaultTab() {
        return defaultTab;
    }

    public SearchTagBaseAdapter(Context context, List items, OnRVClickListener clickListener) {
        super(context, items, clickListener);
    }

    // one header row: the sort bar, or the top tip in its place
    public int getHeaderCount() {
        // The two terms are complementary, so the result is always 1, whatever showTopTip holds.
        return (showTopTip ? 0 : 1) + (showTopTip ? 1 : 0);
    }

    // 0 sort bar, 1 top tip, 2 keywords, 3 data item, 4 loading footer, 5 live card, 6 end tip
    @Override
    public final int getItemViewType(int position) {
        // Order matters: the header is tested first, then the footer, and only then is
        // items[position - 1] checked for a live card. For example, with no keyword rows, position
        // 3 reads items[2], and a type-2 TagSearch there gives type 5.
        if (position == 0) {
            return showTopTip ? 1 : 0;
        } else if (isFooterPosition(position) && loading) {
            return 4;
        } else if (isFooterPosition(position) && !loading) {
            return 6;
        } else if (!isInsertCard(position - 1)) {
            boolean isKeyword = false;
            for (int i = 0; i < keywordLists.size(); i++) {
                // For example, a keyword row of 5 matches adapter position 6 because the header
                // takes position 0.
                if (position - getHeaderCount() == keywordLists.get(i).row) {
                    isKeyword = true;
                    break;
                }
            }
            return isKeyword ? 2 : 3;
        } else {
            return 5;
        }
    }

    boolean isInsertCard(int position) {
        // Live cards are the TagSearch entries whose type is 2; an index past the end counts as
        // not a card. The cast assumes items hold TagSearch objects.
        return position < items.size() && items.get(position) != null && ((TagSearch) items.get(position)).type == 2;
    }

    @Override
    public final int getItemCount() {
        // The +1 is the footer row. For example, 10 items and 2 keyword rows give 1 + 11 + 2 = 14.
        // With no items there is no footer, so the count is the header plus the keyword rows.
        return getHeaderCount() + (items != null && !items.isEmpty() ? items.size() + 1 : 0) + keywordLists.size();
    }

    /**
     * Maps an adapter position to an item, returning null for the header, a keyword row or an
     * out-of-range index. Each keyword row before p moves the index back by one. For example, p =
     * 7 with rows 2 and 5 reads items[5]. The early break assumes keywordLists is ordered by row.
     */
    private final T getDataItem(int position) {
        int p = position - getHeaderCount();
        T item = null;
        int headerCount = 0;
        if (p >= 0) {
            for (SearchKeywordList keywordList : keywordLists) {
                if (p == keywordList.row) {
                    return item;
                } else if (p < keywordList.row) {
                    break;
                } else if (p > keywordList.row) {
                    headerCount--;
                }
            }
            if (items.size() > p + headerCount && p + headerCount >= 0) {
                item = (T) items.get(p + headerCount);
            } else {
                return null;
            }
        }
        return item;
    }


    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVViewHolder.create(context, parent, createItemView(parent, viewType));
    }


    @Override
    public final void bindViewHolder(RVViewHolder viewHolder, int position) {
        // The position is stored on the holder before binding.
        viewHolder.setPosition(position);
        bindItem(viewHolder, getDataItem(position), position);
    }

    @Override
    public final View createItemView(ViewGroup parent, int viewType) {
        View view = null;
        //The first is sorted view
        if (viewType == 0) {
            SearchOrderView mOrderView = new SearchOrderView(context);
            view = mOrderView;
            List<TabLayoutItem.TabItem> items = Arrays.asList(getSortTabs());
            // The tab bar starts on tab 0, and bindItem then reselects the stored tab.
            mOrderView
                    .setTextColors(Color.parseColor("#4c000000"), Color.parseColor("#fe5353"))
                    .setTextSize(12)
                    .setItemHeight(DensityUtils2.dpToPx(parent.getContext(), 44))
                    .setDividerHeight(16)
                    .setShowDivider(true)
                    .addTabs(items)
                    .setDividerColor(Color.parseColor("#d8d8d8"))
                    .selectTab(0)
                    .setOnTabBarViewListener((position, tabView, tabItem, lastTabView) -> {
                        // The tab's data is cast to ResTabItem, so the tabs from getSortTabs must
                        // carry one as their data.
                        selectedTab = (TabLayoutItem.ResTabItem) tabItem.data;
                        if (tabChangeListener != null) {
                            tabChangeListener.onEndTabSelected(tabItem.data, position);
                        }
                    })
                    .refresh();
        } else if (viewType == 1) {
            view = new SearchRecommendTipsView(context);
        } else if (viewType == 3) {
            view = createItemView();
        } else if (viewType == 2) {
            view = new SearchRecommendKeywordsView(context);
        } else if (viewType == 5) {
            view = new SearchResultLiveListItem(context);
        } else if (viewType == 6) {
            // The parent is passed only for layout params; the view is not attached here.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_end_tip_view, parent, false);
        } else {
            // Type 4, and any other type, reuses the single loadingFooter view held by the base
            // adapter.
            view = loadingFooter;
        }
        return view;
    }

    @Override
    public final void bindItem(RVViewHolder viewHolder, Object itemData, int position) {
        int viewType = getItemViewType(position);
        View view = viewHolder.getItemView();
        if (viewType == 0) {
            SearchOrderView mOrderView = (SearchOrderView) view;
            // falls back to the first tab when the selected one is not in the list
            int selectedIndex = 0;
            for (int i = 0; i < getSortTabs().length; i++) {
                if (getSortTabs()[i].equals(getSelectedTab())) {
                    selectedIndex = i;
                    break;
                }
            }
            mOrderView.selectTab(selectedIndex);
        }
        // The click listener is set again on every bind and reads recommendKeywordClickListener
        // only when a keyword is clicked.
        if (getItemViewType(position) == 2) {
            for (SearchKeywordList searchKeywordList : keywordLists) {
                if (searchKeywordList.row == position - getHeaderCount()) {
                    SearchRecommendKeywordsView recommendKeywordsView = (SearchRecommendKeywordsView) view;
                    recommendKeywordsView.setKeywords(searchKeywordList.keywords);
                    recommendKeywordsView.setSearchRecommendKeywordListener(new SearchRecommendKeywordsView.SearchRecommendKeywordListener() {
                        @Override
                        public void onSearchRecommendKeywordClick(RecommendKeyword keyword) {
                            if (recommendKeywordClickListener != null) {
                                recommendKeywordClickListener.onRecommendKeywordClick(keyword);
                            }
                        }
                    });
                    break;
                }
            }
        }

        if (getItemViewType(position) == 5) {
            SearchResultLiveListItem liveListItem = (SearchResultLiveListItem) view;
            TagSearch liveCard = (TagSearch) itemData;
            // The view is tagged with the live id of the card it shows.
            liveListItem.setTag(liveCard.insertLiveCard.liveCard.liveId);
            liveListItem.bindLiveCard(new LiveCard(liveCard.insertLiveCard.liveCard), position, new SearchResultLiveListItem.OnLiveClickListener() {
                @Override
                public void onClickListener(long liveId, long interactiveId, int pos) {
                    // A live id of 0 opens nothing and reports no click. Otherwise the item click
                    // passes a new empty TagSearch, not the card's data.
                    if (liveId != 0) {
                        RouteLauncher.openPageByTwoLongs(context, liveId, 0L);
                        if (clickListener != null) {
                            clickListener.onItemClickListener((ViewGroup) liveListItem.getParent(), liveListItem,
                                    new TagSearch(), pos);
                        }
                    }
                }
            });
        }
        if (getItemViewType(position) == 3) {
            // One header row (the top tip or the sort bar) stands before the data.
            int dataPos = position - 1;
            bindItemView(viewHolder, (T) itemData, position, dataPos);
        }
    }

    public final void appendItems(List<T> moreItems) {
        // Appending clears showTopTip and adds no keyword row.
        setItems(moreItems, false, null);
    }

    public final void setInsertLiveCards(List<InsertLiveCard> liveCards) {
        // A null or empty list is ignored, so the earlier cards stay in place.
        if (liveCards != null && liveCards.size() > 0) {
            insertLiveCards.clear();
            insertLiveCards.addAll(liveCards);
            insertLiveCardItems();
            notifyDataSetChanged();
        }
    }

    public final void setItems(List<T> moreItems, boolean showTopTip, SearchKeywordList keywordList) {
        // The flag is set even when moreItems is empty, but in that case nothing is notified.
        this.showTopTip = showTopTip;
        if (moreItems != null && !moreItems.isEmpty()) {
            for (T i : moreItems) {
                // Each new item is checked against all current items, including those added
                // earlier in the same batch.
                if (isNotDuplicate(i)) {
                    items.add(i);
                } else {
                    LogUtils.debug("SearchTagBaseAdapter:addData: id %d from insert set is identical for data list. tick out", getDataId(i));
                }
            }
            if (keywordList != null) {
                // A keyword row is recorded only when the batch has items.
                keywordLists.add(keywordList);
            }
            insertLiveCardItems();
            this.notifyDataSetChanged();
        }
    }

    private boolean isNotDuplicate(T i) {
        boolean acc = true;
        for (Object data : items) {
            if (getDataId((T) data) == getDataId(i)) {
                acc = false;
                break;
            }
        }
        return acc;
    }

    private void insertLiveCardItems() {
        if (insertLiveCards != null && insertLiveCards.size() > 0) {
            for (int i = 0; i < insertLiveCards.size(); i++) {
                InsertLiveCard insertLiveCard = insertLiveCards.get(i);
                // A card whose index is past the current list is skipped here, and it is tried
                // again on the next setItems or setInsertLiveCards. The id check skips the insert
                // when the item already at that index reports the card's live id through getId.
                if (insertLiveCard.index < items.size()) {
                    if (((TagSearch) items.get(insertLiveCard.index)).getId() != insertLiveCard.liveCard.liveId) {
                        TagSearch item = new TagSearch();
                        item.type = 2;
                        item.insertLiveCard = insertLiveCard;
                        items.add(insertLiveCard.index, (T) item);
                    }
                }

            }
        }
    }


    public final void setTabChangeListener(TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public final TabLayoutItem.ResTabItem getSelectedTab() {
        return this.selectedTab;
    }

    public final void setSelectedTab(TabLayoutItem.ResTabItem selectedTab) {
        // A null tab is ignored, so the current selection stays.
        if (selectedTab != null) {
            this.selectedTab = selectedTab;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Besides the footer's visibility, the loading flag also decides whether the footer row is
        // type 4 (loading) or type 6 (end tip).
        this.loading = loading;
        if (this.loadingFooter != null) {
            this.loadingFooter.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the footer's visibility changes; the loading flag and the footer view type stay as they
     * were.
     */
    public void hideTipView() {
        if (null != loadingFooter) {
            loadingFooter.setVisibility(View.GONE);
        }
    }

    public void showTipView() {
        if (null != loadingFooter) {
            loadingFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void clearItems() {
        // selectedTab is not reset, so the sort choice survives a clear.
        showTopTip = false;
        keywordLists.clear();
        insertLiveCards.clear();
        super.clearItems();
    }
}
