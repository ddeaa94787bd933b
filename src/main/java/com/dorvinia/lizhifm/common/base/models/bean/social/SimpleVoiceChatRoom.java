/*
 * Copies a room's number, id, cover, name and type from a protobuf message into a light room
 * summary.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class SimpleVoiceChatRoom {
    public String number;
    public long id;
    public String cover;
    public String name;
    public ChatRoomDynamicData dynamicData;
    public ChatRoomDynamicData chatRoomDynamicData;
    public VoiceChatRoomType type;
    public EspecialTab especialTab;

    public static SimpleVoiceChatRoom copyFrom(LZGamePtlbuf.simpleVoiceChatRoom src) {
        SimpleVoiceChatRoom dst = new SimpleVoiceChatRoom();
        if (src.hasNumber()) dst.number = src.getNumber();
        if (src.hasId()) dst.id = src.getId();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasName()) dst.name = src.getName();
        // The type becomes a new VoiceChatRoomType only when the message has one; otherwise it
        // stays null.
        if (src.hasType()) dst.type = VoiceChatRoomType.copyFrom(src.getType());
        return dst;
    }

    /**
     * Holds just a text label.
     */
    public static class EspecialTab {
        public String text;
    }
}
