/*
 * Packs one recommend key and a request head into a RequestHideRecommendData protobuf message and
 * returns the serialized bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;

public class HideRecommendDataRequest extends BaseClientPacket {
    public String recommendKey;


    public HideRecommendDataRequest() {

    }

    @Override
    public byte[] write() {
        LZRadioProgramPtlbuf.RequestHideRecommendData.Builder builder = LZRadioProgramPtlbuf.RequestHideRecommendData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // recommendKey has no default and is set without a null check, so callers must assign it
        // before write.
        builder.setRecommendKey(recommendKey);
        return builder.build().toByteArray();
    }
}
