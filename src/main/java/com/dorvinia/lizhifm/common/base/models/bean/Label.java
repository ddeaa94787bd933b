/*
 * A label's id, name, rank, cover photo and class id, copied from the protocol label.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class Label {
    public long id;
    public String name;
    public int rank;
    public Photo cover;
    public long classId;

    public Label() {
    }

    public Label(LZModelsPtlbuf.label src) {
        Label dst = this;
        if (src.hasId()) dst.id = src.getId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasRank()) dst.rank = src.getRank();
        // The cover is wrapped in a new Photo only when present and otherwise stays null; missing
        // numbers stay 0.
        if (src.hasCover()) dst.cover = new Photo(src.getCover());
        if (src.hasClassId()) dst.classId = src.getClassId();
    }
}
