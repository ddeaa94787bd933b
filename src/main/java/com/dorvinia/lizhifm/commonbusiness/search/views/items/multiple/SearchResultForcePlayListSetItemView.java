/*
 * Binds a recommended set of playlists through SearchResultSetItemView. bindSearchResult passes
 * the set's title, playlists and reportDataSet to bindSet, and the overrides read a PlayList's
 * cover, name and id and name the exposure type.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForcePlaylist;

/** A row of playlists the keyword recommends. */
public class SearchResultForcePlayListSetItemView extends SearchResultSetItemView<SearchResultForcePlaylist, PlayList> {

    public SearchResultForcePlayListSetItemView(Context context) {
        this(context, null);
    }

    public SearchResultForcePlayListSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing happens for a null set; the previous content stays.
     */
    public void bindSearchResult(SearchResultForcePlaylist set, String keyword, String searchId, int position,
                                 MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (set != null) {
            bindSet(set, set.title, set.playlists, set.reportDataSet, keyword, searchId, position, listener);
        }
    }

    /**
     * The playlist's cover is the image the base class shows for each child.
     */
    @Override
    String imageOf(PlayList item) {
        return item.cover;
    }

    @Override
    String nameOf(PlayList item) {
        return item.name;
    }

    @Override
    long idOf(PlayList item) {
        return item.id;
    }

    /**
     * The same "playListsId" string as SearchPlayListFragment's keyword type.
     */
    @Override
    String exposureType() {
        return "playListsId";
    }
}
