package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** The big header banner of the combined search: its image, the action it opens and its report data. */
public class ComplexSearchHeader {

    public String imageUrl;
    public String action;
    public String reportData;

    public ComplexSearchHeader(LZModelsPtlbuf.complexSearchHeader src) {
        imageUrl = src.getImageUrl();
        action = src.getAction();
        reportData = src.getReportData();
    }
}
