/*
 * Encodes a join-room request. String fields are sent only when non-empty, and playerLimit only
 * when positive, so unset options stay absent from the message. Type is always 4, while gameType
 * comes from the caller.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class JoinGameRoomRequest extends BaseClientPacket {

    public String roomId;
    public String password;
    public int gameType;
    public String extraInfo;
    public int playerLimit;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestJoinGameRoom.Builder requestJoinGameRoom = LZGamePtlbuf.RequestJoinGameRoom.newBuilder();
        if (!TextUtils.isEmpty(roomId)) {
            requestJoinGameRoom.setRoomId(roomId);
        }
        if (!TextUtils.isEmpty(password)) {
            requestJoinGameRoom.setPassword(password);
        }
        requestJoinGameRoom.setType(4);
        requestJoinGameRoom.setGameType(gameType);
        if (!TextUtils.isEmpty(extraInfo)) {
            requestJoinGameRoom.setExtraInfo(extraInfo);
        }
        // A limit of zero or below is left out of the message.
        if (playerLimit > 0) {
            requestJoinGameRoom.setPlayerLimit(playerLimit);
        }
        requestJoinGameRoom.setHead(RequestHeaders.buildHead());
        return requestJoinGameRoom.build().toByteArray();
    }
}
