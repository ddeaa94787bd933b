package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/** A playlist among the combined search results; tag is the extra label shown beside it. */
public class SearchResultPlaylist {

    public PlayList playlist;
    public String tag;
    public String reportData;

    public SearchResultPlaylist(LZModelsPtlbuf.searchResultPlaylist src) {
        if (src.hasPlaylist()) {
            playlist = new PlayList(src.getPlaylist());
        }
        tag = src.getTag();
        reportData = src.getReportData();
    }
}
