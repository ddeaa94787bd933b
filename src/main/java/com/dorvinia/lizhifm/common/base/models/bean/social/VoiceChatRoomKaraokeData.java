package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomKaraokeData {
    public Object group1;
    public Object group2;

    public static VoiceChatRoomKaraokeData copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeData src) {
        VoiceChatRoomKaraokeData dst = new VoiceChatRoomKaraokeData();

        return dst;
    }
}
