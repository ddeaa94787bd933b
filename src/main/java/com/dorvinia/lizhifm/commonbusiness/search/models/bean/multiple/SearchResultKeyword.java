package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** One suggested keyword; isAppend means it is added to the current search text rather than replacing it. */
public class SearchResultKeyword {

    public String keyword;
    public boolean isAppend;

    public SearchResultKeyword(LZModelsPtlbuf.searchResultKeyword src) {
        keyword = src.getKeyword();
        isAppend = src.getIsAppend();
    }
}
