package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomAudioEngineInfo {
    public int engine;
    /** The SDKs take the Agora app id as text and the Zego app id as an int. */
    public String agoraAppId;
    public int zegoAppId;
    public ByteString zegoAppSignature;

    public static ChatRoomAudioEngineInfo copyFrom(LZGamePtlbuf.chatRoomAudioEngineInfo src) {
        ChatRoomAudioEngineInfo dst = new ChatRoomAudioEngineInfo();
        if (src.hasEngine()) dst.engine = src.getEngine();
        if (src.hasAgoraAppId()) dst.agoraAppId = src.getAgoraAppId();
        if (src.hasZegoAppId()) dst.zegoAppId = src.getZegoAppId();
        // The room joins pass the signature's bytes whichever engine is named; an absent one is empty.
        dst.zegoAppSignature = src.getZegoAppSignature();
        return dst;
    }
}
