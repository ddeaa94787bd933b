/*
 * Encodes a request to end a resident singer's slot in a room: write() copies roomId and userId
 * into a RequestDismissResidentSinger builder with the common head and returns the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 *   房主勾选直接在台上结束驻唱的参数
 */
public class DismissResidentSingerRequest extends BaseClientPacket {
    public long roomId;

    public long userId;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestDismissResidentSinger.Builder builder = LZGamePtlbuf.RequestDismissResidentSinger.newBuilder();
        // Neither id is checked, so an unassigned field goes out as 0.
        builder.setRoomId(roomId);
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
