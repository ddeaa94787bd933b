/*
 * Copies the id and name from a protobuf tag. A null proto leaves id 0 and name null.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 直播标签：id 与名称
 */
public class LiveTag {
    public long id;
    public String name;

    public LiveTag(LZModelsPtlbuf.liveTag proto) {
        if (proto != null) {
            id = proto.getId();
            name = proto.getName();
        }
    }
}
