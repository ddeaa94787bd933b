package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomGiftRepeatStatus {

    public static ChatRoomGiftRepeatStatus copyFrom(LZGamePtlbuf.chatRoomGiftRepeatStatus src) {
        ChatRoomGiftRepeatStatus dst = new ChatRoomGiftRepeatStatus();

        return dst;
    }
}
