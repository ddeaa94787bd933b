/*
 * Client packet for the live card tabs call: write() turns the standard request head, the tab type
 * and tabId (sent as the performance id) into protobuf bytes. tabId must be set before write,
 * since protobuf builders reject null strings.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.tabs.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveCardTabsRequest extends BaseClientPacket {
    public int tabType;
    public String tabId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveCardTabs.Builder builder = LZLiveBusinessPtlbuf.RequestLiveCardTabs.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setTabType(this.tabType);
        builder.setPerformanceId(this.tabId);
        return builder.build().toByteArray();
    }
}
