/*
 * Serializes a report against a player in a room, copying playerId and roomId unconditionally and
 * then the request head, so each must be set by the caller or 0 is sent.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class ReportPlayerRequest extends BaseClientPacket {

    public long playerId;

    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestReportPlayer.Builder builder = LZGamePtlbuf.RequestReportPlayer.newBuilder();
        builder.setPlayerId(playerId);
        builder.setRoomId(roomId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
