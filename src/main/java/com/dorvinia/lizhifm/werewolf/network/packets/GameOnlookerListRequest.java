/*
 * Encodes a request for a room's onlooker list using roomId and pageToken, plus the standard
 * request head, as protobuf bytes.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GameOnlookerListRequest extends BaseClientPacket {

    public long roomId;
    public String pageToken;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetGameOnlookerList.Builder requestGetOnlookerList = LZGamePtlbuf.RequestGetGameOnlookerList.newBuilder();
        requestGetOnlookerList.setRoomId(roomId);
        // pageToken is set without a null check, and protobuf-java builders throw
        // NullPointerException on a null string, so it must be assigned before write.
        requestGetOnlookerList.setPageToken(pageToken);
        requestGetOnlookerList.setHead(RequestHeaders.buildHead());
        return requestGetOnlookerList.build().toByteArray();
    }
}
