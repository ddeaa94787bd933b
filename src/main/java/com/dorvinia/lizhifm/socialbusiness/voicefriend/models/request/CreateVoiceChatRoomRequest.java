/*
 * Serializes a room creation request from three optional public fields, each copied into the
 * protobuf builder only when it holds a usable value, along with a fixed version number and the
 * request head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class CreateVoiceChatRoomRequest extends BaseClientPacket {

    public String roomName;
    public int maxSeats;
    public LZModelsPtlbuf.photoReqUpload cover;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestCreateVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestCreateVoiceChatRoom.newBuilder();
        // A blank or null name, a zero or negative seat count and a null cover are each left unset
        // in the message rather than sent as defaults.
        if (!StringUtils2.isBlankOrNull(roomName)) {
            builder.setRoomName(roomName);
        }
        if (maxSeats > 0) {
            builder.setMaxSeats(maxSeats);
        }
        if (cover != null) {
            builder.setCover(cover);
        }
        builder.setVersion(10);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
