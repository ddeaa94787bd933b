/*
 * Serializes a subscription change for a room, adding subscribeType and roomId only when each is
 * positive, so with both left at 0 the message holds only the head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class SubscribeChatRoomRequest extends BaseClientPacket {

    public int subscribeType;
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSubscribeChatRoom.Builder builder = LZGamePtlbuf.RequestSubscribeChatRoom.newBuilder();
        // Because of the positive check, a subscribeType of 0 can never be sent explicitly.
        if (subscribeType > 0) {
            builder.setSubscribeType(subscribeType);
        }
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
