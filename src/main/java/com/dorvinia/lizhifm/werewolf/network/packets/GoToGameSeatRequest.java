/*
 * Encodes a request to take a seat in a room, carrying the room id, the seat index and the
 * standard request head. Both numbers are copied as given, with no range check on the index.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GoToGameSeatRequest extends BaseClientPacket {

    public long roomId;

    public int seatIndex;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGoToGameSeat.Builder requestGoToGameSeat = LZGamePtlbuf.RequestGoToGameSeat.newBuilder();
        requestGoToGameSeat.setRoomId(roomId);
        requestGoToGameSeat.setSeatIndex(seatIndex);
        requestGoToGameSeat.setHead(RequestHeaders.buildHead());
        return requestGoToGameSeat.build().toByteArray();
    }
}
