/*
 * Encodes a report against a player in a room. The room id and the reported user's id come from
 * public fields; the standard head is attached and the built message is returned as bytes.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class ReportPlayerRequest extends BaseClientPacket {

    public long roomId;

    public long reportedUserId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestReportPlayer.Builder requestReportPlayer = LZGamePtlbuf.RequestReportPlayer.newBuilder();
        requestReportPlayer.setRoomId(roomId);
        requestReportPlayer.setReportedUserId(reportedUserId);
        requestReportPlayer.setHead(RequestHeaders.buildHead());
        return requestReportPlayer.build().toByteArray();
    }
}
