/*
 * Serializes a room list query in which every field (tag type, page, keyword, sort type and limit)
 * is written without checks, so numeric fields left unset go out as 0.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 点聊房间列表
 */
public class VoiceChatRoomListRequest extends BaseClientPacket {

    public int page;
    public String keyword;
    public int sortType;
    public int tagType;
    public int limit;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestVoiceChatRoomList.Builder builder = LZGamePtlbuf.RequestVoiceChatRoomList.newBuilder();
        builder.setTagType(tagType);
        builder.setPage(page);
        // keyword has no null check here, unlike in other requests, so it must be assigned before
        // write is called.
        builder.setKeyword(keyword);
        builder.setSortType(sortType);
        builder.setLimit(limit);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
