/*
 * Feeds a RecyclerView with mixed search results, choosing a view class for each item type and
 * adding one trailing footer slot once the list is non-empty. getItemCount reports the item count
 * plus one, and getItemViewType gives that extra slot the sentinel -10086. createItemView maps the
 * sentinel to the shared loadingFooter, known types to their item views, and types 1, 3, 4 or
 * unknown ones to a blank spacer. bindItem casts holder.itemView back to the class createItemView
 * built for the same type and passes the keyword, searchId and click listener. setLoading
 * refreshes the footer slot in place.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultComplex;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultPlaylistItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForceLiveSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForcePlayListSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForceUserSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultFunctionItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultHeaderListItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultKeywordsSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultPlayListItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultVoiceItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendTipsView;

import java.util.LinkedList;
import java.util.List;

public class MultipleSearchAdapter extends AbsBaseRVAdapter<SearchResultComplex> {



    /**
     * Passed unchanged to each bindSearchResult call below.
     */
    private OnSearchItemClickListener itemClickListener;

    /**
     * Read at bind time, so keyword and searchId must be set before the items they belong to are
     * bound. Only the set views (types 5, 6, 7) receive both, and type 14 receives the keyword
     * alone.
     */
    private String keyword;
    private String searchId;
    private SearchResultView.OnRecommendKeywordClickListener recommendKeywordClickListener;

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public MultipleSearchAdapter(Context context, List<SearchResultComplex> list,
                                 OnSearchItemClickListener itemClickListener) {
        super(context, list, null);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Positions inside the list return the item's own type, and the one position past the end is
     * the footer slot. Example: with 3 items, positions 0 to 2 return their types and position 3
     * returns -10086.
     */
    @Override
    public final int getItemViewType(int position) {
        //count+1 因为接口方法调用完之后，需要设置一个loading footer，item size就+1了
        //设置一个appendId，不可能为-10086的
        return position < getItems().size() ? getItems().get(position).type : -10086;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list reports 0, so no footer row shows until data arrives. Otherwise the
        // count is one more than the items, so 5 items give 6 rows.
        return items == null || items.isEmpty() ? 0 : items.size() + 1;
    }

    /**
     * Creates the backing list lazily and then appends. A null list changes nothing and triggers
     * no refresh, while any other list, even an empty one, redraws every row through
     * notifyDataSetChanged.
     */
    public final void addItems(List<SearchResultComplex> list) {
        if (items == null) {
            items = new LinkedList<>();
        }
        if (null != list) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RVViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // createItemView builds a view for every type in this class, so the holder from
        // getViewType is used only when it returns null.
        View itemView = createItemView(parent, viewType);
        return itemView != null ? RVViewHolder.create(context, parent, itemView)
                : RVViewHolder.createWithType(context, parent, getViewType(viewType));
    }

    /**
     * Builds a full-width view 1 pixel high that carries a fresh LocalNoLineTagBean tag, serving
     * as a blank row for types 1, 3, 4 and any unknown type.
     */
    private View createSpacerView() {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        //设置不可见
        view.setVisibility(View.INVISIBLE);
        SearchResultComplex.LocalNoLineTagBean tag = new SearchResultComplex.LocalNoLineTagBean();
        view.setTag(tag);
        return view;
    }

    @Override
    public View createItemView(ViewGroup group, int viewType) {

        View itemView = null;
        // Each case here must match the cast in bindItem for the same type, or binding throws
        // ClassCastException. Type 0 gets a tips view that bindItem never binds.
        switch (viewType) {
            case 0:
                itemView = new SearchRecommendTipsView(context);
                break;
            case 1:
                itemView = createSpacerView();
                break;
            case 2:
                itemView = new SearchResultHeaderListItem(context);
                break;
            case 3:
                itemView = createSpacerView();
                break;
            case 4:
                itemView = createSpacerView();
                break;
            case 5:
                itemView = new SearchResultForceLiveSetItemView(context);
                break;
            case 6:
                itemView = new SearchResultForcePlayListSetItemView(context);
                break;
            case 7:
                itemView = new SearchResultForceUserSetItemView(context);
                break;
            case 8:
                itemView = new SearchResultLiveItemView(context);
                break;
            case 9:
                itemView = new SearchResultUserItemView(context);
                break;
            case 10:
                itemView = new SearchResultVoiceItemView(context);
                break;
            case 11:
                itemView = new SearchResultPlayListItemView(context);
                break;
            case 12:
                itemView = new SearchHitResultUserItemView(context);
                break;
            case 13:
                itemView = new SearchHitResultPlaylistItemView(context);
                break;
            case 14:
                itemView = new SearchResultKeywordsSetItemView(context);
                break;
            case 15:
                itemView = new SearchResultFunctionItemView(context);
                break;
            case 16:
                itemView = new SearchHitResultLiveItemView(context);
                break;
            default:
                // An unlisted type other than the footer sentinel falls back to an invisible
                // spacer, so it renders as a blank row and does not fail.
                if (viewType != -10086) {
                    itemView = createSpacerView();
                    break;
                }
                // The single shared footer view is used for the footer slot only.
                SearchResultComplex.LocalNoLineTagBean tag = new SearchResultComplex.LocalNoLineTagBean();
                loadingFooter.setTag(tag);
                itemView = loadingFooter;

        }
        return itemView;
    }

    @Override
    public void bindItem(RVViewHolder holder, final SearchResultComplex data,
                         final int position) {
        // Switches on data.type, the same value getItemViewType returned for this position, so the
        // holder's view is the class created for it. Types 0, 1, 3, 4 and unknown ones fall to
        // default and stay as created.
        switch (data.type) {

            case 2:
                ( (SearchResultHeaderListItem) holder.itemView ).bindSearchResult(data.complexSearchHeader, position, itemClickListener);
                break;
            case 5:
                ( (SearchResultForceLiveSetItemView) holder.itemView ).bindSearchResult(data.searchResultForceLive, keyword, searchId, position, itemClickListener);
                break;
            case 6:
                ( (SearchResultForcePlayListSetItemView) holder.itemView ).bindSearchResult(data.searchResultForcePlaylist, keyword, searchId, position, itemClickListener);
                break;
            case 7:
                ( (SearchResultForceUserSetItemView) holder.itemView ).bindSearchResult(data.searchResultForceUser, keyword, searchId, position, itemClickListener);
                break;
            case 8:
                ( (SearchResultLiveItemView) holder.itemView ).bindSearchResult(data.searchResultLive, position, itemClickListener);
                break;
            case 9:
                ( (SearchResultUserItemView) holder.itemView ).bindSearchResult(data.searchResultUser, position, itemClickListener);
                break;
            case 10:
                ( (SearchResultVoiceItemView) holder.itemView ).bindSearchResult(data.searchResultVoice, position, itemClickListener);
                break;
            case 11:
                ( (SearchResultPlayListItemView) holder.itemView ).bindSearchResult(data.searchResultPlaylist, position, itemClickListener);
                break;
            case 12:
                ( (SearchHitResultUserItemView) holder.itemView ).bindSearchResult(data.searchHitResultUser, position, itemClickListener);
                break;
            case 13:
                ( (SearchHitResultPlaylistItemView) holder.itemView ).bindSearchResult(data.searchHitResultPlaylist, position, itemClickListener);
                break;
            case 14:
                ( (SearchResultKeywordsSetItemView) holder.itemView ).bindSearchResult(data.searchResultKeywords, keyword, position, itemClickListener);
                break;
            case 16:
                ( (SearchHitResultLiveItemView) holder.itemView ).bindSearchResult(data.searchHitResultLive, position, itemClickListener);
                break;
            case 15:
                ( (SearchResultFunctionItemView) holder.itemView ).bindSearchResult(data.searchResultFunction, position, itemClickListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The footer row sits at index items.size(), one past the last item, so with 3 items the
        // loading change targets position 3.
        int position = items == null || items.isEmpty() ? 0 : items.size();
        // The payload rebinds the one footer holder in place, so no second holder needs the
        // shared footer view.
        notifyItemChanged(position, loading);
    }

    /**
     * Declared final and only delegates, so subclasses cannot change how the list is cleared.
     */
    @Override
    public final void clearItems() {
        super.clearItems();
    }

    public void setRecommendKeywordClickListener(SearchResultView.OnRecommendKeywordClickListener recommendKeywordClickListener) {
        this.recommendKeywordClickListener = recommendKeywordClickListener;
    }

    /**
     * Each item view receives this listener. onSetItemClick carries both the set object with its
     * list position and the chosen inner object with its index in the set.
     */
    public interface OnSearchItemClickListener {

        void onItemClick(Object object, int position);

        void onItemPlayButtonClick(Object object, int position);

        void onSetItemClick(Object setObj, int setPosition, Object obj, int idx);

        void onPlayListTagClick(String tag);

        void onHitItemPlayerButtonClick(Object object, int position);

    }

    /**
     * No-op implementation of all five callbacks, for use where a listener is required but clicks
     * should do nothing.
     */
    public static class EmptyItemClickListener implements OnSearchItemClickListener {

        @Override
        public void onSetItemClick(Object setObj, int setPosition, Object obj, int idx) {

        }

        @Override
        public void onItemClick(Object object, int position) {

        }

        @Override
        public void onItemPlayButtonClick(Object object, int position) {
        }

        @Override
        public void onPlayListTagClick(String tag) {

        }

        @Override
        public void onHitItemPlayerButtonClick(Object object, int position) {
        }
    }


}
