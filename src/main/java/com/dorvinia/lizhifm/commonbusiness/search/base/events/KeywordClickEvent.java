package com.dorvinia.lizhifm.commonbusiness.search.base.events;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeyword;

/**
 * Posted when a suggested keyword of the combined results is clicked; the search screen puts it in
 * its search bar and searches again.
 */
public class KeywordClickEvent {

    public SearchResultKeyword keyword;

    public KeywordClickEvent(SearchResultKeyword keyword) {
        this.keyword = keyword;
    }
}
