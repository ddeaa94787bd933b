/*
 * Serializes the page A/B test request: a protobuf carrying the standard request head and
 * pageType, returned as bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.pagetest.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PageABTestRequest extends BaseClientPacket {

    /**
     * Must be set before write is called; PageABTestScene copies its page type here just before
     * dispatch.
     */
    public int pageType;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPageABTestType.Builder builder= LZPodcastBusinessPtlbuf.RequestPageABTestType.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setPageType(pageType);
        return builder.build().toByteArray();
    }
}
