/*
 * Builds or updates a room level, its number and image URL, from protobuf; the one-argument
 * copyFrom passes null to get a fresh object.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

/**
 * 声聊房等级
 */
public class VoiceChatRoomLevel {
    public int level;
    public String levelImgUrl;

    public static VoiceChatRoomLevel copyFrom(LZGamePtlbuf.voiceChatRoomLevel src) {
        return copyFrom(null, src);
    }

    /**
     * 只有消息里带的字段覆盖 old 的值；old 为 null 时新建
     */
    public static VoiceChatRoomLevel copyFrom(VoiceChatRoomLevel old, LZGamePtlbuf.voiceChatRoomLevel src) {
        // With old given, the same object is changed and returned, so holders of old see the
        // update.
        VoiceChatRoomLevel dst = old != null ? old : new VoiceChatRoomLevel();
        if (src.hasLevel()) dst.level = src.getLevel();
        if (src.hasLevelImgUrl()) dst.levelImgUrl = src.getLevelImgUrl();
        return dst;
    }
}
