/*
 * Copies a gift count from protobuf into a multitype list item; an absent count stays 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import me.drakeet.multitype.Item;

public class chatRoomGiftCount implements Item {
    public int count;

    public static chatRoomGiftCount copyFrom(LZGamePtlbuf.chatRoomGiftCount src) {
        chatRoomGiftCount dst = new chatRoomGiftCount();
        if (src.hasCount()) dst.count = src.getCount();
        return dst;
    }
}
