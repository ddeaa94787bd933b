/*
 * Builds the protobuf bytes that ask for a voice test result in write(). The bytes hold the testId
 * field and the shared request head from RequestHeaders.buildHead().
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class VoiceTestResultRequest extends BaseClientPacket {

    /**
     * This must be assigned before write(). An unset id goes out as the long default of 0.
     */
    public long testId;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestVoiceTestResult.Builder builder = LZActiveBusinessPtlbuf.RequestVoiceTestResult.newBuilder();
        builder.setTestId(this.testId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
