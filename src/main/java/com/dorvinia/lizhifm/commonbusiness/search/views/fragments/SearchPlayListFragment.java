/*
 * Configures the base search fragment for playlists (search type 7). A row click opens the
 * playlist page and sends two reports, and getResultItem maps a shown playlist row to a ResultItem
 * holding only the playlist id.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchBaseAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchPlayListAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultPlayListItemView;

import java.util.ArrayList;

/**
 * The playlist tab of the search results (search type 7): a click opens the playlist.
 */
public class SearchPlayListFragment extends BaseSearchFragment {

    /**
     * Matches the "playListsId" exposure type used by SearchResultForcePlayListSetItemView.
     */
    @Override
    String getKeywordType() {
        return "playListsId";
    }

    @Override
    String getSessionId() {
        return "playlist";
    }

    @Override
    int getSearchType() {
        return 7;
    }

    @Override
    SearchBaseAdapter createAdapter() {
        // The adapter starts with an empty list; each click opens the page, then reports the
        // playlist click and the search result in that order.
        return new SearchPlayListAdapter(getActivity(), new ArrayList<PlayList>(), new AbsBaseRVAdapter.OnRVClickListener<PlayList>() {
            @Override
            public void onItemClickListener(ViewGroup parent, View v, PlayList playList, int position) {
                // Both the PlayList object and its id are handed to the launcher.
                RouteLauncher.openPlaylistPage(getContext(), playList, playList.id, false);
                reportPlaylistClick(playList.id);
                reportSearchResult(playList.id, position);
            }
        });
    }

    /**
     * Returns null unless the view is a SearchResultPlayListItemView whose playlist is set.
     */
    @Override
    ResultItem getResultItem(View view) {
        if (view instanceof SearchResultPlayListItemView && ((SearchResultPlayListItemView) view).getPlayList() != null) {
            ResultItem item = new ResultItem();
            item.id = ((SearchResultPlayListItemView) view).getPlayList().id;
            return item;
        }
        return null;
    }
}
