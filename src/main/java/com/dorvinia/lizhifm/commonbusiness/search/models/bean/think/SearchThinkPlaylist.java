/*
 * Wraps one playlist suggestion from the protocol message as a list item; the playlist is built
 * only when present, and reportData is read either way.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/** A suggested playlist. */
public class SearchThinkPlaylist implements Item {

    public PlayList playlist;
    public String reportData;

    public SearchThinkPlaylist(LZModelsPtlbuf.searchThinkPlaylist src) {
        // With no playlist in the message, the field stays null rather than holding an empty
        // PlayList.
        if (src.hasPlaylist()) {
            playlist = new PlayList(src.getPlaylist());
        }
        reportData = src.getReportData();
    }
}
