package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomKaraokeLevel {
    public String levelUrl;
    public String levelName;
    public Object exp;

    public static ChatRoomKaraokeLevel copyFrom(LZGamePtlbuf.chatRoomKaraokeLevel src) {
        ChatRoomKaraokeLevel dst = new ChatRoomKaraokeLevel();
        if (src.hasLevelUrl()) dst.levelUrl = src.getLevelUrl();
        if (src.hasLevelName()) dst.levelName = src.getLevelName();
        return dst;
    }
}
