/*
 * Copies a user id and a popularity value out of a protobuf message into a new object; a field the
 * message lacks stays 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomUserIdWithPopularity {
    public long userId;
    public int popularityValue;

    public static ChatRoomUserIdWithPopularity copyFrom(LZGamePtlbuf.chatRoomUserIdWithPopularity src) {
        ChatRoomUserIdWithPopularity dst = new ChatRoomUserIdWithPopularity();
        if (src.hasUserId()) dst.userId = src.getUserId();
        if (src.hasPopularityValue()) dst.popularityValue = src.getPopularityValue();
        return dst;
    }
}
