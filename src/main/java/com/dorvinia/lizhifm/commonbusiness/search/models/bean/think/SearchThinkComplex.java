package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One search suggestion (think word) of the search bar: type 1 user, 2 playlist, 3 text, 4 live,
 * with the field of that type holding it.
 */
public class SearchThinkComplex {

    public int type;
    public SearchThinkUser searchThinkUser;
    public SearchThinkPlaylist searchThinkPlaylist;
    public SearchThinkText searchThinkText;
    public SearchThinkLive searchThinkLive;

    public SearchThinkComplex(LZModelsPtlbuf.searchResultComplex src) {
        type = src.getType();
        if (src.hasThinkUser()) searchThinkUser = new SearchThinkUser(src.getThinkUser());
        if (src.hasThinkPlaylist()) searchThinkPlaylist = new SearchThinkPlaylist(src.getThinkPlaylist());
        if (src.hasThinkText()) searchThinkText = new SearchThinkText(src.getThinkText());
        if (src.hasThinkLive()) searchThinkLive = new SearchThinkLive(src.getThinkLive());
    }

    /** True when the suggestion of its type is there. */
    public boolean isAvailable() {
        switch (type) {
            case 1:
                return searchThinkUser != null && searchThinkUser.user != null;
            case 2:
                return searchThinkPlaylist != null && searchThinkPlaylist.playlist != null;
            case 3:
                return searchThinkText != null;
            case 4:
                return searchThinkLive != null;
            default:
                return false;
        }
    }
}
