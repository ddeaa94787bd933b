/*
 * Decodes a ResponseWeMediaAd from the reply bytes into the inherited response field and returns
 * its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class WeMediaAdScene extends ProtoScene<LZRadioOptionsPtlbuf.ResponseWeMediaAd> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 only for invalid protobuf data, which is swallowed; other exceptions propagate.
        int errCode = -1;
        try {
            response = LZRadioOptionsPtlbuf.ResponseWeMediaAd.parseFrom(data);
            errCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {

        }
        return errCode;
    }
}
