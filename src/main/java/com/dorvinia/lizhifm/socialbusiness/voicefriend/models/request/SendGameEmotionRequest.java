/*
 * Serializes the sending of one emotion to a user, writing userId and emotionId unconditionally,
 * so both default to 0 if unset, and attaching the standard request head last.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 发送点聊表情
 */
public class SendGameEmotionRequest extends BaseClientPacket {

    public long userId;

    public long emotionId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSendGameEmotion.Builder builder = LZGamePtlbuf.RequestSendGameEmotion.newBuilder();
        builder.setUserId(userId);
        builder.setEmotionId(emotionId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
