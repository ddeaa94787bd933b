/*
 * Encodes a request to send one emotion into a room, filling the room and emotion ids from public
 * fields. Unlike the requests that call RequestHeaders.buildHead, it takes its head from the base
 * packet's getPbHead.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class SendGameEmotionRequest extends BaseClientPacket {

    public long roomId;

    public long emotionId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSendGameEmotion.Builder requestSendGameEmotion = LZGamePtlbuf.RequestSendGameEmotion.newBuilder();
        requestSendGameEmotion.setRoomId(roomId);
        requestSendGameEmotion.setEmotionId(emotionId);
        requestSendGameEmotion.setHead(getPbHead());
        return requestSendGameEmotion.build().toByteArray();
    }

}
