/*
 * Converts a protobuf searchResultKeywords into a title and its keyword beans, in response order.
 * An empty keyword list makes a type 14 row unavailable in SearchResultComplex.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/** "Everyone is searching": a titled row of keywords. */
public class SearchResultKeywords {

    public String title;
    public List<SearchResultKeyword> keywords = new ArrayList<>();

    public SearchResultKeywords(LZModelsPtlbuf.searchResultKeywords src) {
        title = src.getTitle();
        for (LZModelsPtlbuf.searchResultKeyword keyword : src.getKeywordsList()) {
            keywords.add(new SearchResultKeyword(keyword));
        }
    }
}
