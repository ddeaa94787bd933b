/*
 * Encodes a room gift list request: write() copies roomId, keyword, giftType and the head into a
 * RequestGetVoiceChatRoomGiftList and returns the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 读取语音房间的礼物列表
 */
public class GetVoiceChatRoomGiftListRequest extends BaseClientPacket {

    public long roomId;
    public String keyword;
    /**
     * Starts at 3, so an unchanged instance still sends a gift type; callers may overwrite it
     * before write().
     */
    public int giftType = 3;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetVoiceChatRoomGiftList.Builder builder = LZGamePtlbuf.RequestGetVoiceChatRoomGiftList.newBuilder();
        builder.setRoomId(roomId);
        // keyword is handed to the builder without a null check.
        builder.setKeyword(keyword);
        builder.setHead(RequestHeaders.buildHead());
        builder.setGiftType(giftType);
        return builder.build().toByteArray();
    }
}
