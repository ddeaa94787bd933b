/*
 * Copies a room type's label and id from protobuf.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomType {
    public String text;
    public int typeId;

    public static VoiceChatRoomType copyFrom(LZGamePtlbuf.voiceChatRoomType src) {
        VoiceChatRoomType dst = new VoiceChatRoomType();
        if (src.hasText()) dst.text = src.getText();
        // The id is cast to int, so a value outside int range loses its high bits.
        if (src.hasTypeId()) dst.typeId = (int) src.getTypeId();
        return dst;
    }
}
