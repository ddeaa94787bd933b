/*
 * Sum and base of a chat-room gift combo, copied only when set and otherwise left at 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomGiftRepeatStatus {
    public int sum;
    public int base;

    public static ChatRoomGiftRepeatStatus copyFrom(LZGamePtlbuf.chatRoomGiftRepeatStatus src) {
        ChatRoomGiftRepeatStatus dst = new ChatRoomGiftRepeatStatus();
        if (src.hasSum()) dst.sum = src.getSum();
        if (src.hasBase()) dst.base = src.getBase();
        return dst;
    }
}
