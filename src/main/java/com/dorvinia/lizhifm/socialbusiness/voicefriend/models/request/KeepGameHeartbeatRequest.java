/*
 * Serializes a heartbeat for one game, writing gameId as it is, so the default 0 is sent unless
 * the caller sets it, together with the request head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 发送点聊心跳请求
 */
public class KeepGameHeartbeatRequest extends BaseClientPacket {

    public long gameId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestKeepGameHeartbeat.Builder builder = LZGamePtlbuf.RequestKeepGameHeartbeat.newBuilder();
        builder.setGameId(gameId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
