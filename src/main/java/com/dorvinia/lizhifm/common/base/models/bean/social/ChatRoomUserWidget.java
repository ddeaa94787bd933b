/*
 * Copies a user's chat-room widget data from its protobuf message, checking each field with its
 * has method first.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class ChatRoomUserWidget {
    public String preAnimation;
    public long expireDuration;
    public GameEmotion widget;
    public long userId;
    public long addTime;
    public String dissappearMsg;

    /**
     * Each present field is copied, so a missing preAnimation or dissappearMsg stays null instead
     * of the protobuf empty string, and missing numbers stay 0.
     */
    public static ChatRoomUserWidget copyFrom(LZGamePtlbuf.chatRoomUserWidget src) {
        ChatRoomUserWidget dst = new ChatRoomUserWidget();
        if (src.hasPreAnimation()) dst.preAnimation = src.getPreAnimation();
        if (src.hasExpireDuration()) dst.expireDuration = src.getExpireDuration();
        if (src.hasUserId()) dst.userId = src.getUserId();
        if (src.hasAddTime()) dst.addTime = src.getAddTime();
        if (src.hasDissappearMsg()) dst.dissappearMsg = src.getDissappearMsg();
        return dst;
    }
}
