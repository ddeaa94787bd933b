/*
 * Copies an agreement's title and content URL from protobuf; either stays null when the message
 * omits it.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomAgreement {
    public String title;
    public String contentUrl;

    public static VoiceChatRoomAgreement copyFrom(LZGamePtlbuf.voiceChatRoomAgreement src) {
        VoiceChatRoomAgreement dst = new VoiceChatRoomAgreement();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasContentUrl()) dst.contentUrl = src.getContentUrl();
        return dst;
    }
}
