/*
 * Wraps one live room row. live stays null when the response omits it, and SearchResultComplex
 * then hides a type 8 row, while reportData is always copied.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** A live room among the combined search results. */
public class SearchResultLive {

    public LiveCard live;
    public String reportData;

    public SearchResultLive(LZModelsPtlbuf.searchResultLive src) {
        if (src.hasLive()) {
            live = new LiveCard(src.getLive());
        }
        reportData = src.getReportData();
    }
}
