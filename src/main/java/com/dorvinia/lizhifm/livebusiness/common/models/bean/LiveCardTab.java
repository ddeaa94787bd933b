/*
 * Builds a tab bean from a protobuf liveCardTab, leaving absent id or title as null.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveCardTab {
    public String exId;
    public String title;

    public static LiveCardTab fromProto(LZModelsPtlbuf.liveCardTab proto) {
        LiveCardTab bean = new LiveCardTab();
        if (proto.hasExId()) {
            bean.exId = proto.getExId();
        }
        if (proto.hasTitle()) {
            bean.title = proto.getTitle();
        }
        return bean;
    }
}
