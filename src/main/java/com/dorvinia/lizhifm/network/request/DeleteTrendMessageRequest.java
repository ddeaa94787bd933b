/*
 * Builds a delete request for one message under a trend in a single builder chain and returns the
 * serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class DeleteTrendMessageRequest extends BaseClientPacket {

    public int messageType;
    public long trendId;
    public long messageId;

    @Override
    public byte[] write() {
        // Each of the three numbers is a primitive and is always set, so an id the caller never
        // assigned goes out as 0.
        return LZCommonBusinessPtlbuf.RequestDeleteTrendMessage.newBuilder()
                .setMessageType(messageType)
                .setHead(RequestHeaders.buildHead())
                .setTrendId(trendId)
                .setMessageId(messageId)
                .build()
                .toByteArray();
    }
}
