/*
 * Serializes a prop id and a request head into a RequestPropGuidRes protobuf message.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class PropGuidResRequest extends BaseClientPacket {
    public long propId;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestPropGuidRes.Builder builder = LZSocialSendMsgPtlbuf.RequestPropGuidRes.newBuilder();
        // propId is written as is, and nothing stops its default of 0 from being sent.
        builder.setPropId(propId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
