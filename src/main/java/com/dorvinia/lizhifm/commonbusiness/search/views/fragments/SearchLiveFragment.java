/*
 * Configures the base search fragment for live rooms: it supplies the keyword type, session id and
 * search type 1, an adapter whose click enters the room, and a way to turn a shown row into a
 * ResultItem. The row click and getResultItem both identify a room by LiveCard.id.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchBaseAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchLiveAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultLiveItemView;

import java.util.ArrayList;

/**
 * The live tab of the search results (search type 1): a click enters the live room.
 */
public class SearchLiveFragment extends BaseSearchFragment {

    /**
     * The "liveId" string is the same one SearchResultForceLiveSetItemView gives as its exposure
     * type.
     */
    @Override
    String getKeywordType() {
        return "liveId";
    }

    @Override
    String getSessionId() {
        return "live";
    }

    @Override
    int getSearchType() {
        return 1;
    }

    @Override
    SearchBaseAdapter createAdapter() {
        // The adapter starts with an empty list. The click listener enters the room first and then
        // reports the click with the room id and adapter position.
        return new SearchLiveAdapter(getActivity(), new ArrayList<LiveCard>(), new AbsBaseRVAdapter.OnRVClickListener<LiveCard>() {
            @Override
            public void onItemClickListener(ViewGroup parent, View v, LiveCard liveCard, int position) {
                ServiceLocator.LiveServices.liveModule.startLivestudioActivity(getContext(), liveCard.id);
                reportSearchResult(liveCard.id, position);
            }
        });
    }

    /**
     * Only a SearchResultLiveItemView with a bound card yields an item, carrying just the room id.
     * Any other view, or one not yet bound, gives null.
     */
    @Override
    ResultItem getResultItem(View view) {
        if (view instanceof SearchResultLiveItemView && ((SearchResultLiveItemView) view).getLiveCard() != null) {
            ResultItem item = new ResultItem();
            item.id = ((SearchResultLiveItemView) view).getLiveCard().id;
            return item;
        }
        return null;
    }
}
