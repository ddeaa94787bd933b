/*
 * Parses a ResponseReportAction reply into the typed response field and returns its rcode, falling
 * back to -1 on malformed bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class ReportActionScene extends ProtoScene<LZRadioOptionsPtlbuf.ResponseReportAction> {
    @Override
    public int parseResponse(byte[] bytes) {
        // Only InvalidProtocolBufferException is caught, silently; other exception types are not
        // caught here and leave the method.
        int rCode = -1;
        try {
            response = LZRadioOptionsPtlbuf.ResponseReportAction.parseFrom(bytes);
            rCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {

        }
        return rCode;
    }
}
