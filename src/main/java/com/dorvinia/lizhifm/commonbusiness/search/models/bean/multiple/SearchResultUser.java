package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** A user among the combined search results; tag is the extra label shown beside the user. */
public class SearchResultUser {

    public UserPlus user;
    public String tag;
    public String reportData;

    public SearchResultUser(LZModelsPtlbuf.searchResultUser src) {
        if (src.hasUser()) {
            user = UserPlus.copyFrom(src.getUser());
        }
        tag = src.getTag();
        reportData = src.getReportData();
    }
}
