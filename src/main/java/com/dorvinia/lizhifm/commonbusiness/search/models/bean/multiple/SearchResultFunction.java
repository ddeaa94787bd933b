package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** A small function banner among the combined results: title, image, the action it opens, report data. */
public class SearchResultFunction {

    public String title;
    public String imageUrl;
    public String action;
    public String reportData;

    public SearchResultFunction(LZModelsPtlbuf.searchResultFunction src) {
        title = src.getTitle();
        imageUrl = src.getImageUrl();
        action = src.getAction();
        reportData = src.getReportData();
    }
}
