package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class Picture {
    public long groupId;
    public long listId;
    public Photo photo;
    public int type;
    public long localId;

    public Picture() {
    }

    // A gallery picture from the server: its id is the list id of the local row.
    public Picture(LZModelsPtlbuf.picture src) {
        listId = src.getId();
        photo = src.hasPhoto() ? new Photo(src.getPhoto()) : new Photo();
    }
}
