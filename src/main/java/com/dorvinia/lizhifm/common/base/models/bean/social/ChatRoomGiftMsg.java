/*
 * Text of a chat-room gift message, copied only when the protobuf sets it.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomGiftMsg {
    public String text;

    public static ChatRoomGiftMsg copyFrom(LZGamePtlbuf.chatRoomGiftMsg src) {
        ChatRoomGiftMsg dst = new ChatRoomGiftMsg();
        if (src.hasText()) dst.text = src.getText();
        return dst;
    }
}
