/*
 * Encodes a request for a room's resident singers: write() sets the head, then roomId, on a
 * RequestGetResidentSingerList and returns its bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 *    驻唱歌手列表
 */
public class GetResidentSingerListRequest extends BaseClientPacket {
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetResidentSingerList.Builder builder = LZGamePtlbuf.RequestGetResidentSingerList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // roomId is sent without a range check, so an unassigned instance sends 0.
        builder.setRoomId(roomId);
        return builder.build().toByteArray();
    }
}
