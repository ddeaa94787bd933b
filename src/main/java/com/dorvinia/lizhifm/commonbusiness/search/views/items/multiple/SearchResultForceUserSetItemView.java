/*
 * Binds a recommended set of users through SearchResultSetItemView. bindSearchResult passes the
 * set's title, users and reportDataSet to bindSet, and the overrides read each SimpleUser's
 * portrait thumbnail, name and userId and give the exposure type.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForceUser;

/** A row of users the keyword recommends. */
public class SearchResultForceUserSetItemView extends SearchResultSetItemView<SearchResultForceUser, SimpleUser> {

    public SearchResultForceUserSetItemView(Context context) {
        this(context, null);
    }

    public SearchResultForceUserSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null set is skipped without touching the view.
     */
    public void bindSearchResult(SearchResultForceUser set, String keyword, String searchId, int position,
                                 MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (set != null) {
            bindSet(set, set.title, set.users, set.reportDataSet, keyword, searchId, position, listener);
        }
    }

    @Override
    String imageOf(SimpleUser item) {
        // A user without a portrait or thumb yields null instead of failing on the file lookup.
        return item.portrait != null && item.portrait.thumb != null ? item.portrait.thumb.file : null;
    }

    @Override
    String nameOf(SimpleUser item) {
        return item.name;
    }

    @Override
    long idOf(SimpleUser item) {
        return item.userId;
    }

    /**
     * The same "userId" string as SearchUserFragment's keyword type.
     */
    @Override
    String exposureType() {
        return "userId";
    }
}
