package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomLevel {

    public static VoiceChatRoomLevel copyFrom(LZGamePtlbuf.voiceChatRoomLevel src) {
        VoiceChatRoomLevel dst = new VoiceChatRoomLevel();

        return dst;
    }
}
