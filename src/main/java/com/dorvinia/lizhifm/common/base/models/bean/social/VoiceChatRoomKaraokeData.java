package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomKaraokeData {
    public Group group1;
    public Group group2;

    public static VoiceChatRoomKaraokeData copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeData src) {
        VoiceChatRoomKaraokeData dst = new VoiceChatRoomKaraokeData();

        return dst;
    }

    public static class Group {
        public long groupId;
        public int score;
        public int winCount;
    }
}
