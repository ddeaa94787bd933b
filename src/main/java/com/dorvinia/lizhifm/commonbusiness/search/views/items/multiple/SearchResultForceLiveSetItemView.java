/*
 * Binds a recommended set of live rooms through the generic SearchResultSetItemView.
 * bindSearchResult hands the set's title, liveSet and reportDataSet to bindSet, and the overrides
 * tell the base class how to read each child's image, name and id and which exposure type to use.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForceLive;

/** A row of live rooms the keyword recommends. */
public class SearchResultForceLiveSetItemView extends SearchResultSetItemView<SearchResultForceLive, SearchResultForceLive.SearchResultForceLiveChild> {

    public SearchResultForceLiveSetItemView(Context context) {
        this(context, null);
    }

    public SearchResultForceLiveSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null set is ignored, so the view keeps whatever it showed before.
     */
    public void bindSearchResult(SearchResultForceLive set, String keyword, String searchId, int position,
                                 MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (set != null) {
            bindSet(set, set.title, set.liveSet, set.reportDataSet, keyword, searchId, position, listener);
        }
    }

    /**
     * These three accessors map each SearchResultForceLiveChild to the cover, label and id that
     * the base class shows.
     */
    @Override
    String imageOf(SearchResultForceLive.SearchResultForceLiveChild item) {
        return item.image;
    }

    @Override
    String nameOf(SearchResultForceLive.SearchResultForceLiveChild item) {
        return item.name;
    }

    @Override
    long idOf(SearchResultForceLive.SearchResultForceLiveChild item) {
        return item.liveId;
    }

    /**
     * The same "liveId" string as SearchLiveFragment's keyword type.
     */
    @Override
    String exposureType() {
        return "liveId";
    }
}
