/*
 * Serializes a notification request that carries one user id plus the request head from
 * RequestHeaders; the id is written unconditionally, so the default 0 is sent if it is unset.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 通知粉丝主播进入了点聊中
 */
public class NotifyFansIntoGameRequest extends BaseClientPacket {

    public long userId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestNotifyFansIntoGame.Builder builder = LZGamePtlbuf.RequestNotifyFansIntoGame.newBuilder();
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
