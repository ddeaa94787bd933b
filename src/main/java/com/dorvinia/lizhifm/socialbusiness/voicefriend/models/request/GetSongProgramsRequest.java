/*
 * Encodes a paged, optionally filtered fetch of song programs: write() sends offset and count on
 * every call, adds keyword only when it has text, attaches the head and returns the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 获取歌单数据
 */
public class GetSongProgramsRequest extends BaseClientPacket {

    public int offset;     //偏移量
    public String keyword; //关键字，用于搜索
    public int count;      //拉取数量

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetSongPrograms.Builder builder = LZGamePtlbuf.RequestGetSongPrograms.newBuilder();
        // offset and count are not range-checked and go out as 0 when the caller leaves them
        // unassigned.
        builder.setOffset(offset);
        // A null or blank keyword is left out of the request.
        if (!StringUtils2.isBlankOrNull(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setCount(count);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
