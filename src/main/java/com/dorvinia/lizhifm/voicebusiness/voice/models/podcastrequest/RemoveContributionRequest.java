/*
 * Wraps a voice id in a RequestRemoveContribution protobuf message with a request head and returns
 * the bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class RemoveContributionRequest extends BaseClientPacket {

    public long voiceId;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestRemoveContribution.Builder builder = LZRadioOptionsPtlbuf.RequestRemoveContribution.newBuilder();
        // voiceId is written into the message's generic id field.
        builder.setId(voiceId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
