package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended keywords shown as one row among the search results; row is the result position the
 * row stands at (the adapters shift it by their header rows).
 */
public class SearchKeywordList {

    public int row;

    public List<RecommendKeyword> keywords = new ArrayList<>();

    public SearchKeywordList(int row, List<RecommendKeyword> keywords) {
        this.row = row;
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
    }
}
