/*
 * A search keyword with a description, a highlight flag, the word, report data and an action,
 * copied from the protocol keyword.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class Keyword {
    public String mDescription;
    public boolean isHighlight;
    public String word;
    public String reportData;
    public String mAction;

    public Keyword() {
    }

    public Keyword(LZModelsPtlbuf.keyword src) {
        Keyword dst = this;
        // Fields missing from the message keep their defaults, which are null strings and false
        // for isHighlight, so callers must allow for null.
        if (src.hasDescription()) dst.mDescription = src.getDescription();
        if (src.hasIsHighlight()) dst.isHighlight = src.getIsHighlight();
        if (src.hasWord()) dst.word = src.getWord();
        if (src.hasReportData()) dst.reportData = src.getReportData();
        if (src.hasAction()) dst.mAction = src.getAction();
    }
}
