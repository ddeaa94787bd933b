/*
 * Encodes a game emotion list request: write() sets keyword when present, adds the head and
 * returns the serialized RequestGetGameEmotionList bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 获取游戏表情列表
 */
public class GetGameEmotionListRequest extends BaseClientPacket {
    public String keyword;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetGameEmotionList.Builder builder = LZGamePtlbuf.RequestGetGameEmotionList.newBuilder();
        // Only null is skipped here; an empty string is still set, unlike the blank checks in
        // other requests of this package.
        if (keyword != null) {
            builder.setKeyword(keyword);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
