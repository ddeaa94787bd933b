/*
 * Encodes a request to leave the room given by roomId, adding the standard request head, as
 * protobuf bytes.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class QuitGameRoomRequest extends BaseClientPacket {

    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestQuitGameRoom.Builder requestQuitGameRoom = LZGamePtlbuf.RequestQuitGameRoom.newBuilder();
        requestQuitGameRoom.setRoomId(roomId);
        requestQuitGameRoom.setHead(RequestHeaders.buildHead());
        return requestQuitGameRoom.build().toByteArray();
    }
}
