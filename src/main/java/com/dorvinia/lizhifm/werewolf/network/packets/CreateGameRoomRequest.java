/*
 * Serializes a create-room request from fields the caller sets: write fills a protobuf builder,
 * attaches the standard request head and returns the encoded bytes.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class CreateGameRoomRequest extends BaseClientPacket {

    public String roomName;
    public int playerCount;
    public String password;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestCreateGameRoom.Builder requestCreateGameRoom = LZGamePtlbuf.RequestCreateGameRoom.newBuilder();
        // Name and password are set only when non-null and non-empty, so an empty value leaves the
        // field absent rather than sending an empty string.
        if (!StringUtils2.isEmpty(roomName)) {
            requestCreateGameRoom.setRoomName(roomName);
        }
        // Type is always 4; no field lets the caller change it.
        requestCreateGameRoom.setType(4);
        requestCreateGameRoom.setPlayerCount(playerCount);
        if (!StringUtils2.isEmpty(password)) {
            requestCreateGameRoom.setPassword(password);
        }
        requestCreateGameRoom.setHead(RequestHeaders.buildHead());
        return requestCreateGameRoom.build().toByteArray();
    }
}
