/*
 * Builds the protobuf bytes for a voice test upload in write(). The bytes hold the testValue field
 * and the shared request head from RequestHeaders.buildHead().
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class VoiceTestUploadRequest extends BaseClientPacket {

    /**
     * Set this before write(). If it is never set, the int default of 0 is sent.
     */
    public int testValue;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestUploadVoiceTest.Builder builder = LZActiveBusinessPtlbuf.RequestUploadVoiceTest.newBuilder();
        builder.setTestValue(this.testValue);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
