/*
 * Configures the base search fragment for users (search type 6). A row click opens the user's page
 * by user id, and getResultItem turns a shown user row into a ResultItem carrying that id.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchBaseAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchUserAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultUserItemView;

import java.util.ArrayList;

/**
 * The user tab of the search results (search type 6): a click opens the user's page.
 */
public class SearchUserFragment extends BaseSearchFragment {

    /**
     * Matches the "userId" exposure type used by SearchResultForceUserSetItemView.
     */
    @Override
    String getKeywordType() {
        return "userId";
    }

    @Override
    String getSessionId() {
        return "user";
    }

    @Override
    int getSearchType() {
        return 6;
    }

    @Override
    SearchBaseAdapter createAdapter() {
        // The adapter starts empty. A click reads userPlus.user.userId both to open the page and
        // to report the result at the clicked position.
        return new SearchUserAdapter(getActivity(), new ArrayList<UserPlus>(), new AbsBaseRVAdapter.OnRVClickListener<UserPlus>() {
            @Override
            public void onItemClickListener(ViewGroup parent, View v, UserPlus userPlus, int position) {
                RouteLauncher.openPageByLong(getActivity(), userPlus.user.userId);
                reportSearchResult(userPlus.user.userId, position);
            }
        });
    }

    /**
     * Both the UserPlus and its inner user must be present; otherwise the method returns null. For
     * example, a row bound to a UserPlus whose user is null gives no item.
     */
    @Override
    ResultItem getResultItem(View view) {
        if (view instanceof SearchResultUserItemView) {
            UserPlus userPlus = ((SearchResultUserItemView) view).getUserPlus();
            if (userPlus != null && userPlus.user != null) {
                ResultItem item = new ResultItem();
                item.id = userPlus.user.userId;
                return item;
            }
        }
        return null;
    }
}
