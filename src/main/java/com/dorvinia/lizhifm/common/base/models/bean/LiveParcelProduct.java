/*
 * Maps a protocol parcel item to a small holder through from. Only itemId is copied, so red is
 * false in the new object unless a caller sets it.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class LiveParcelProduct {
    public long itemId;
    public boolean red;

    public static LiveParcelProduct from(LZModelsPtlbuf.liveParcelItem src) {
        LiveParcelProduct dst = new LiveParcelProduct();
        if (src.hasItemId()) dst.itemId = src.getItemId();
        return dst;
    }
}
