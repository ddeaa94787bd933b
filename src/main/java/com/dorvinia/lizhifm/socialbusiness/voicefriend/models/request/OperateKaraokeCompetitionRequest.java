/*
 * Serializes an operation on a competition, copying competitionId and operation into the protobuf
 * builder without checks, so each goes out as 0 when the caller leaves it unset, followed by the
 * request head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 操作点聊pk请求
 */
public class OperateKaraokeCompetitionRequest extends BaseClientPacket {
    public long competitionId;
    public int operation;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestOperateKaraokeCompetition.Builder builder = LZGamePtlbuf.RequestOperateKaraokeCompetition.newBuilder();
        builder.setCompetitionId(competitionId);
        builder.setOperation(operation);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();

    }
}
