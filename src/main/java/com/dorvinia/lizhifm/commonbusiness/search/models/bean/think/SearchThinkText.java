package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/** A suggested search text; a non-empty action opens that instead of searching the text. */
public class SearchThinkText implements Item {

    public String shownText;
    public String action;
    public String reportData;

    public SearchThinkText(LZModelsPtlbuf.searchThinkText src) {
        shownText = src.getShownText();
        action = src.getAction();
        reportData = src.getReportData();
    }
}
