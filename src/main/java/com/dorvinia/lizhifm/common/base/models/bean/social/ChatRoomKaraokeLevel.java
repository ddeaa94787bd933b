/*
 * Karaoke level with badge url, name and experience, built from protobuf or merged into an
 * existing instance.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

/**
 * K 歌等级
 */
public class ChatRoomKaraokeLevel {
    public String levelUrl;
    public String levelName;
    public int exp;

    public static ChatRoomKaraokeLevel copyFrom(LZGamePtlbuf.chatRoomKaraokeLevel src) {
        // Passing null always creates a new object.
        return copyFrom(null, src);
    }

    /**
     * 只有消息里带的字段覆盖 old 的值；old 为 null 时新建
     */
    public static ChatRoomKaraokeLevel copyFrom(ChatRoomKaraokeLevel old, LZGamePtlbuf.chatRoomKaraokeLevel src) {
        // Mutates and returns old itself. Example: old has exp 10 and the message sets only
        // levelName, so levelUrl and exp 10 stay and only the name changes.
        ChatRoomKaraokeLevel dst = old != null ? old : new ChatRoomKaraokeLevel();
        if (src.hasLevelUrl()) dst.levelUrl = src.getLevelUrl();
        if (src.hasLevelName()) dst.levelName = src.getLevelName();
        if (src.hasExp()) dst.exp = src.getExp();
        return dst;
    }
}
