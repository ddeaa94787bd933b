/*
 * Network scene that decodes a ResponsePage protobuf into response51 and returns its rcode. Only
 * InvalidProtocolBufferException is caught; it gives -1 and leaves response51 at its earlier
 * value.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.scene2;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class PageScene extends ProtoScene {
    public LZRadioOptionsPtlbuf.ResponsePage response51;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response51 = LZRadioOptionsPtlbuf.ResponsePage.parseFrom(bArr);
            return this.response51.getRcode();
        } catch (InvalidProtocolBufferException e) {
            return -1;
        }
    }

}
