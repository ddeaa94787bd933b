/*
 * Encodes a gift polling request from the head, a cursor id, the last seen sequence id and an
 * optional poll token, returning the protobuf bytes.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftPollingRequest extends BaseClientPacket {
    public long cursorId;

    public long lastSeqId;

    public String pollToken;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGiftPolling.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveGiftPolling.newBuilder();
        // The cursor and sequence ids are always written, so on a request where they were never
        // assigned both go out as 0.
        builder.setHead(RequestHeaders.buildHead())
                .setCursorId(cursorId)
                .setLastSeqId(lastSeqId);
        // Sent only when present, since a null would make the protobuf setter throw.
        if (pollToken!=null){
            builder.setPollToken(pollToken);
        }
        return builder.build().toByteArray();
    }

}
