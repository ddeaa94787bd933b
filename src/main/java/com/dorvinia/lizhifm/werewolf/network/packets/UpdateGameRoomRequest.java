/*
 * Encodes a room update for roomId with an optional new name. A null name leaves the field unset,
 * while an empty string is still written. The head comes from getPbHead.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class UpdateGameRoomRequest extends BaseClientPacket {

    public long roomId;
    public String roomName;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestUpdateGameRoom.Builder requestUpdateGameRoom = LZGamePtlbuf.RequestUpdateGameRoom.newBuilder();
        requestUpdateGameRoom.setRoomId(roomId);
        if (null != roomName) {
            requestUpdateGameRoom.setRoomName(roomName);
        }
        requestUpdateGameRoom.setHead(getPbHead());
        return requestUpdateGameRoom.build().toByteArray();
    }

}
