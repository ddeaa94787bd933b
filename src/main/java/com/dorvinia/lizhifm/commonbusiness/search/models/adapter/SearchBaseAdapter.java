/*
 * Shows search results in a RecyclerView as one header row, then result rows with
 * recommended-keyword rows mixed in, then a loading footer once results exist. addItems appends a
 * page of results and, optionally, one keyword group whose row is moved onto the running body
 * index. getItemViewType, getItemCount and getDataItem all use the same layout: body index =
 * adapter position minus getHeaderCount(), with keyword rows taking slots between items.
 * Subclasses supply the sort tabs, the result view, its binding and an id used to drop duplicates;
 * the selected sort tab is kept here across rebinds.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.base.views.widget.tabbar.SearchOrderView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.SearchKeywordList;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultComplex;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendKeywordsView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendTipsView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果基类适配器
 */
public abstract class SearchBaseAdapter<T> extends AbsBaseRVAdapter<T> {
    /**
     * Keyword groups in the order they were added; each row is a body index (adapter position
     * minus the header) that addItems has already shifted past earlier items and groups.
     */
    private List<SearchKeywordList> keywordLists;

    private SearchResultView.OnRecommendKeywordClickListener recommendClickListener;

    /**
     * Decides which header view position 0 shows: true gives view type 1
     * (SearchRecommendTipsView), false gives view type 0 (SearchOrderView); reset to false by
     * clearItems.
     */
    private boolean hasOrderView;

    /**
     * Sort tab with id 0 and the "smart" label, used as the selected tab until the user picks
     * another.
     */
    public static final TabLayoutItem.ResTabItem DEFAULT_TAB = new TabLayoutItem.ResTabItem(0,
            R.string.search_selector_smart);

    public static final TabLayoutItem.ResTabItem getDefaultTab() {
        return DEFAULT_TAB;
    }

    /**
     * 选中的排序类型
     */
    private TabLayoutItem.ResTabItem selectedTab;
    /**
     * 排序标签切换回调
     */
    private TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener;

    /**
     * Starting from the default tab means bindItem always has a tab to look up, even before any
     * tab click.
     */
    public SearchBaseAdapter(Context context, List<T> data, OnRVClickListener listener) {
        super(context, data, listener);
        selectedTab = getDefaultTab();
        keywordLists = new LinkedList<>();
    }

    /**
     * Called again on each order-view bind to find the selected index by equals, so it should
     * return the same tabs in the same order each time.
     */
    public abstract TabLayoutItem.TabItem[] getTabItems();

    public abstract View createContentView();

    /**
     * viewPosition is the adapter position minus 2 when hasOrderView is set, else minus 1; see
     * bindItem.
     */
    public abstract void bindItemView(RVViewHolder holder, T data, int position, int viewPosition);

    /**
     * Items with equal ids count as duplicates, and addItems drops the later one.
     */
    protected abstract long getDataId(T data);

    /**
     * One branch adds one for each value of hasOrderView, so the count is 1 either way.
     */
    public int getHeaderCount() {
        int count = 0;
        if (!hasOrderView) { // order view

            count++;
        }

        if (hasOrderView) { // recommend tips

            count++;
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header always sits at position 0, ahead of the footer and keyword checks.
        if (position == 0) { // order view

            return hasOrderView ? 1 : 0;
        }

        if (isFooterPosition(position)) {

            return 4;
        }

        int viewType;

        // recommend keywords view
        boolean isKeyword = false;
        // A keyword row matches when its stored body index equals this position minus the header;
        // all other non-footer positions are result items (type 3).
        for (int i = 0; i < keywordLists.size(); i++) {
            if (position - getHeaderCount() == keywordLists.get(i).row) { // current position is recommend position
                isKeyword = true;
                break;
            }
        }
        viewType = isKeyword ? 2 : 3;

        return viewType;
    }

    /**
     * Example: header 1, 20 items, 2 keyword groups gives 1 + 20 + 1 footer + 2 = 24; with no
     * items the footer is not counted, so only the header and keyword rows remain.
     */
    @Override
    public final int getItemCount() {

        // header
        int size = getHeaderCount();

        // body
        if (items != null && !items.isEmpty()) { // data

            size += items.size();
            size += 1; // footer
        }

        // keywords
        size += keywordLists.size();

        return size;
    }

    /**
     * Maps an adapter position to an item, or null for the header, keyword rows and out-of-range
     * positions. Example: header 1, one keyword row at 3; position 6 becomes 5, passes row 3, so
     * the offset is -1 and items.get(4) is returned; position 4 becomes 3 and hits the row, giving
     * null.
     */
    private final T getDataItem(int position) {
        position -= getHeaderCount();
        if (position < 0)
            return null;

        int headerOffset = 0;
        for (SearchKeywordList keywordList : keywordLists) {
            if (position == keywordList.row) {

                return null;
            }

            // The loop stops at the first row past this position, which only works if groups are
            // stored in ascending row order, as addItems builds them.
            if (position < keywordList.row) {
                break;
            }

            // Each keyword row strictly before this position takes one slot, so the item index
            // drops by one.
            headerOffset = position > keywordList.row ? headerOffset - 1 : headerOffset;
        }

        position += headerOffset;

        return items.size() > position && position >= 0 ? items.get(position) : null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);

        return RVViewHolder.create(context, parent, view);
    }

    @Override
    public final View createItemView(ViewGroup parent, int viewType) {
        View view;

        // View types: 0 order tabs, 1 recommend tips, 2 keyword group, 3 result item; any other
        // value (4 for the footer) reuses the shared loadingFooter.
        if (viewType == 0) { // order view

            SearchOrderView orderView = new SearchOrderView(context);
            view = orderView;

            List tabItems = Arrays.asList(getTabItems());
            // Tab 0 is selected when the view is built; bindItem then moves the selection to the
            // stored selectedTab.
            orderView.setTextColors(Color.parseColor("#4c000000"), Color.parseColor("#fe5353"))
                    .setTextSize(12)//
                    .setItemHeight(DensityUtils2.dpToPx(parent.getContext(), 44))
                    .setDividerHeight(16)
                    .setShowDivider(true)
                    .addTabs(tabItems)
                    .setDividerColor(Color.parseColor("#0d000000"))
                    .selectTab(0)
                    .setOnTabBarViewListener((position, tabBarView, tab, tabView) -> {
                        // The cast requires each tab's data to be a ResTabItem, which the
                        // subclasses' tab arrays supply; the stored tab survives view recycling
                        // because bindItem reads it back.
                        selectedTab = (TabLayoutItem.ResTabItem) tab.data;
                        if (tabChangeListener != null)
                            tabChangeListener.onEndTabSelected(tab.data, position);

                    })//
                    .refresh();
        } else if (viewType == 1) { // recommend tips

            view = new SearchRecommendTipsView(context);
        } else if (viewType == 3) { // search result item

            view = createContentView();
        } else if (viewType == 2) { // recommend keyword item

            view = new SearchRecommendKeywordsView(context);
        } else { // footer

            // The footer carries a LocalNoLineTagBean tag, the same object on every creation
            // because loadingFooter is shared.
            loadingFooter.setTag(new SearchResultComplex.LocalNoLineTagBean());
            view = loadingFooter;
        }

        return view;
    }

    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        // data is null for header and keyword rows; those types do not use it in bindItem.
        T t = getDataItem(position);

        bindItem(holder, t, position);
    }

    @Override
    public final void bindItem(RVViewHolder holder, Object data, int position) {
        View view = holder.getItemView();

        // order view
        if (getItemViewType(position) == 0) { // order view

            SearchOrderView orderView = (SearchOrderView) view;
            int selectedIndex = 0;
            // Matches the stored tab against getTabItems() by equals and falls back to index 0
            // when none matches.
            for (int i = 0; i < getTabItems().length; i++) {
                if (getTabItems()[i].equals(getSelectedTab())) {
                    selectedIndex = i;
                    break;
                }
            }
            orderView.selectTab(selectedIndex);
        }

        // recommend keywords
        if (getItemViewType(position) == 2) { // recommend keyword item

            // Finds the group whose row matches this position and sets a new click listener on
            // each bind, so a recycled view always forwards clicks for its current group.
            for (SearchKeywordList keywordList : keywordLists) {
                if (keywordList.row == position - getHeaderCount()) {
                    SearchRecommendKeywordsView keywordsView = (SearchRecommendKeywordsView) view;
                    keywordsView.setKeywords(keywordList.keywords);
                    keywordsView.setSearchRecommendKeywordListener(new SearchRecommendKeywordsView.SearchRecommendKeywordListener() {
                        @Override
                        public void onSearchRecommendKeywordClick(RecommendKeyword keyword) {
                            if (recommendClickListener != null)
                                recommendClickListener.onRecommendKeywordClick(keyword);
                        }
                    });
                    break;
                }
            }
        }

        // data
        if (getItemViewType(position) == 3) {
            // Counts back from the adapter position only, so keyword rows above the item are
            // included; example: hasOrderView false, position 5 gives 4.
            int dataPosition = hasOrderView ? position - 2 : position - 1;
            bindItemView(holder, (T) data, position, dataPosition);

        }
    }

    /**
     * hasOrderView is stored before the empty check, so even an empty call changes which header is
     * shown; the adapter is refreshed only when data or keywords are present.
     */
    public final void addItems(List<T> data, boolean orderView, SearchKeywordList keywords) {
        hasOrderView = orderView;
        if ((data == null || data.isEmpty())
                && (keywords == null || keywords.keywords.isEmpty())) {
            return;
        }

        if (keywords != null && !keywords.keywords.isEmpty()) {
            // Turns the page-relative row into a body index using the items and groups added
            // before this call, and changes the passed object. Example: 20 items, 1 earlier group,
            // row 3 becomes 24.
            keywords.row += items.size() + keywordLists.size(); // header offset
            keywordLists.add(keywords);
        }

        if (data != null) {
            for (T newData : data) {
                // Each candidate is compared with items already added, including earlier ones from
                // this same batch, so repeats within one page are also dropped.
                if (isNewItem(newData)) {
                    items.add(newData);
                } else {

                    LogUtils.debug("SearchBaseAdapter:addData: id %d from insert set is identical for data list. tick out",
                            getDataId(newData));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Linear scan comparing getDataId values with ==, so each addItems call costs items × new data
     * comparisons.
     */
    private boolean isNewItem(T t) {
        boolean isNewItem = true;
        for (T data : items) {
            if (getDataId(data) == getDataId(t)) {
                isNewItem = false;
                break;
            }
        }
        return isNewItem;
    }

    public final void setTabChangeListener(TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public final TabLayoutItem.ResTabItem getSelectedTab() {
        return selectedTab;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;

        if (loadingFooter != null) { // footer view

            // INVISIBLE keeps the footer's space in the layout, so the list does not shift when
            // loading ends.
            loadingFooter.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void clearItems() {
        // Clears keyword groups together with the items; otherwise their rows would point into the
        // emptied list.
        hasOrderView = false;
        keywordLists.clear();
        super.clearItems();
    }

    public void setRecommendClickListener(SearchResultView.OnRecommendKeywordClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
    }
}
