/*
 * Encodes a request for one game player's data, keyed by userId, with the standard request head;
 * userId is sent without any check.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GamePlayerRequest extends BaseClientPacket {

    public long userId;

    @Override public byte[] write() {
        LZGamePtlbuf.RequestGamePlayer.Builder requestGamePlayer = LZGamePtlbuf.RequestGamePlayer.newBuilder();
        requestGamePlayer.setUserId(userId);
        requestGamePlayer.setHead(RequestHeaders.buildHead());
        return requestGamePlayer.build().toByteArray();
    }
}
