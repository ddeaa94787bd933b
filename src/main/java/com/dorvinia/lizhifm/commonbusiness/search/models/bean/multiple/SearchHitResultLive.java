/*
 * Wraps the exact-hit live room of a combined search. simpleLiveCard stays null when the response
 * has none, and SearchResultComplex then treats a type 16 row as unavailable.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** The live room the keyword hits exactly. */
public class SearchHitResultLive {

    public SimpleLiveCard simpleLiveCard;
    public String reportData;

    public SearchHitResultLive(LZModelsPtlbuf.searchHitResultLive src) {
        if (src.hasSimpleLiveCard()) {
            simpleLiveCard = SimpleLiveCard.from(src.getSimpleLiveCard());
        }
        reportData = src.getReportData();
    }
}
