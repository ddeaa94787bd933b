/*
 * Chat-room audio animation holding an effect url and a game emotion.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomAudioAnimation {
    public String effectUrl;
    public GameEmotion animation;

    /**
     * Copies effectUrl only when set; animation is not filled here and stays null.
     */
    public static ChatRoomAudioAnimation copyFrom(LZGamePtlbuf.chatRoomAudioAnimation src) {
        ChatRoomAudioAnimation dst = new ChatRoomAudioAnimation();
        if (src.hasEffectUrl()) dst.effectUrl = src.getEffectUrl();
        return dst;
    }
}
