/*
 * Serializes a rank list query that always asks for the first three entries of the chosen
 * rankType, with offset 0 and count 3.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 点聊排行榜请求
 */
public class KaraokeRankListRequest extends BaseClientPacket {

    public int rankType;
    public long userId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestKaraokeRankList.Builder builder = LZGamePtlbuf.RequestKaraokeRankList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setCount(3);
        builder.setOffset(0);
        builder.setRankType(rankType);
        // 只有该榜单类型需要带上用户 id
        if (rankType == 1) {
            builder.setUserId(userId);
        }
        return builder.build().toByteArray();
    }
}
