/*
 * Turns one protobuf searchResultComplex into a row bean for the combined search list. The
 * constructor copies the type and converts every sub-message present, whatever the type, so
 * several fields can be set at once. isAvailable then decides from the type which field must be
 * filled before the row may be shown. addEmptyModel retypes an existing row in place, and the
 * no-argument constructor builds a row with type 0 and all fields null.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One row of the combined search list. type picks the row (MultipleSearchAdapter's view types):
 * 0 tips, 1/3/4 spacers, 2 header banner, 5/6/7 live/playlist/user sets, 8 live, 9 user, 10 voice,
 * 11 playlist, 12/13 hit user/playlist, 14 keywords, 15 function banner, 16 hit live; the field of
 * that type holds the row's data.
 */
public class SearchResultComplex {

    public int type;
    public ComplexSearchHeader complexSearchHeader;
    public SearchResultForceLive searchResultForceLive;
    public SearchResultForcePlaylist searchResultForcePlaylist;
    public SearchResultForceUser searchResultForceUser;
    public SearchResultLive searchResultLive;
    public SearchResultUser searchResultUser;
    public SearchResultVoice searchResultVoice;
    public SearchResultPlaylist searchResultPlaylist;
    public SearchHitResultUser searchHitResultUser;
    public SearchHitResultPlaylist searchHitResultPlaylist;
    public SearchHitResultLive searchHitResultLive;
    public SearchResultKeywords searchResultKeywords;
    public SearchResultFunction searchResultFunction;

    /**
     * With type 0 and every field null, a bare instance already passes isAvailable as a tips row.
     */
    public SearchResultComplex() {
    }

    public SearchResultComplex(LZModelsPtlbuf.searchResultComplex src) {
        // type is kept even when it is unknown; isAvailable returns false for any value outside 0
        // to 16.
        type = src.getType();
        if (src.hasHeader()) complexSearchHeader = new ComplexSearchHeader(src.getHeader());
        if (src.hasForceLive()) searchResultForceLive = new SearchResultForceLive(src.getForceLive());
        if (src.hasForcePlaylist()) searchResultForcePlaylist = new SearchResultForcePlaylist(src.getForcePlaylist());
        if (src.hasForceUser()) searchResultForceUser = new SearchResultForceUser(src.getForceUser());
        if (src.hasSearchResultLive()) searchResultLive = new SearchResultLive(src.getSearchResultLive());
        if (src.hasSearchResultUser()) searchResultUser = new SearchResultUser(src.getSearchResultUser());
        if (src.hasSearchResultVoice()) searchResultVoice = new SearchResultVoice(src.getSearchResultVoice());
        if (src.hasSearchResultPlaylist()) searchResultPlaylist = new SearchResultPlaylist(src.getSearchResultPlaylist());
        if (src.hasHitUser()) searchHitResultUser = new SearchHitResultUser(src.getHitUser());
        if (src.hasHitPlaylist()) searchHitResultPlaylist = new SearchHitResultPlaylist(src.getHitPlaylist());
        if (src.hasHitLive()) searchHitResultLive = new SearchHitResultLive(src.getHitLive());
        if (src.hasKeywords()) searchResultKeywords = new SearchResultKeywords(src.getKeywords());
        if (src.hasFunction()) searchResultFunction = new SearchResultFunction(src.getFunction());
    }

    /** Turns this row into the "no exact match" tips row (type 0). */
    public SearchResultComplex addEmptyModel() {
        // Only type changes, and any data fields already set stay, which isAvailable ignores for
        // type 0. Returning this lets the call be chained.
        type = 0;
        return this;
    }

    /** A row is shown only when its type is known and the data that type needs is there. */
    public boolean isAvailable() {
        // Example: type 9 needs searchResultUser, its UserPlus and that UserPlus's inner user, so
        // a row whose response lacked the user returns false.
        switch (type) {
            case 0:
            case 1:
            case 3:
            case 4:
                return true;
            case 2:
                return complexSearchHeader != null;
            case 5:
                return searchResultForceLive != null;
            case 6:
                return searchResultForcePlaylist != null;
            case 7:
                return searchResultForceUser != null;
            case 8:
                return searchResultLive != null && searchResultLive.live != null;
            case 9:
                return searchResultUser != null && searchResultUser.user != null && searchResultUser.user.user != null;
            case 10:
                return searchResultVoice != null && searchResultVoice.userVoice != null && searchResultVoice.userVoice.voice != null;
            case 11:
                return searchResultPlaylist != null && searchResultPlaylist.playlist != null;
            case 12:
                // A hit user row needs only the wrapper, even when its user is null; its userId
                // then stays 0.
                return searchHitResultUser != null;
            case 13:
                return searchHitResultPlaylist != null && searchHitResultPlaylist.playlist != null;
            case 14:
                // An empty keyword list hides the row even when it has a title.
                return searchResultKeywords != null && !searchResultKeywords.keywords.isEmpty();
            case 15:
                return searchResultFunction != null;
            case 16:
                return searchHitResultLive != null && searchHitResultLive.simpleLiveCard != null;
            default:
                // Unknown types, such as 17 or any negative value, hide the row.
                return false;
        }
    }

    /** Tag of list rows (spacers, footer) that draw no divider line. */
    public static class LocalNoLineTagBean {
    }
}
