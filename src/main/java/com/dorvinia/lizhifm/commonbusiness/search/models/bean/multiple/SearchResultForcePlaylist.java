package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/** A set of playlists shown as one row; reportDataSet holds each playlist's report data, in order. */
public class SearchResultForcePlaylist {

    public String title;
    public List<PlayList> playlists = new ArrayList<>();
    public List<String> reportDataSet = new ArrayList<>();

    public SearchResultForcePlaylist(LZModelsPtlbuf.searchResultForcePlaylist src) {
        title = src.getTitle();
        for (LZModelsPtlbuf.playlist playlist : src.getPlaylistsList()) {
            playlists.add(new PlayList(playlist));
        }
        reportDataSet.addAll(src.getReportDatasList());
    }
}
