package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class chatRoomGiftCount {
    public int count;

    public static chatRoomGiftCount copyFrom(LZGamePtlbuf.chatRoomGiftCount src) {
        chatRoomGiftCount dst = new chatRoomGiftCount();
        if (src.hasCount()) dst.count = src.getCount();
        return dst;
    }
}
