/*
 * Wraps the exact-hit playlist. playlist stays null when the response has none, which makes a type
 * 13 row unavailable, while reportData is always copied.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** The playlist the keyword hits exactly. */
public class SearchHitResultPlaylist {

    public PlayList playlist;
    public String reportData;

    public SearchHitResultPlaylist(LZModelsPtlbuf.searchHitResultPlaylist src) {
        if (src.hasPlaylist()) {
            playlist = new PlayList(src.getPlaylist());
        }
        reportData = src.getReportData();
    }
}
