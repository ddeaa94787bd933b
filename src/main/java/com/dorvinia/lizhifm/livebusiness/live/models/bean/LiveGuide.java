/*
 * Builds the guide from its protobuf message, reading each field once in the constructor.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 直播间引导消息：类型、直播间，与带 "[$]" 占位的文案模板及其参数
 */
public class LiveGuide {
    public long liveId;
    public int guideType;
    public String template;
    public String[] args;

    public LiveGuide(LZModelsPtlbuf.liveGuideMsg proto) {
        liveId = proto.getLiveId();
        guideType = proto.getGuideType();
        template = proto.getTemplate();
        // Keeps the proto's argument order, so the template's placeholders are filled in list
        // order; an empty list gives an empty array.
        args = proto.getArgsList().toArray(new String[0]);
    }
}
