/*
 * Client packet serializing a RequestVoiceLikeOperateManage protobuf from a voice id and an int
 * operateType.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceLikeOperateRequest extends BaseClientPacket {
    public long voiceId;
    public int operateType;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceLikeOperateManage.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceLikeOperateManage.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Both fields are set unconditionally, and operateType gets no range check here, so any
        // int is sent as given.
        builder.setVoiceId(voiceId);
        builder.setOperateType(operateType);
        return builder.build().toByteArray();
    }
}
