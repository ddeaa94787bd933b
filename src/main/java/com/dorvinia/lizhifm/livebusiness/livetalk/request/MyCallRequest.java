/*
 * write() packs the client's stored call id and the common request head into a RequestMyCall
 * protobuf message and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class MyCallRequest extends BaseClientPacket {

    /**
     * 客户端保存的callId
     */
    public long callId;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestMyCall.Builder builder = LZCallPtlbuf.RequestMyCall.newBuilder();
        // Set unconditionally, so a callId of 0 is sent as well.
        builder.setCallId(callId);
        builder.setHead(RequestHeaders.buildHead());
        LZCallPtlbuf.RequestMyCall requestMyCall = builder.build();
        byte[] buf = requestMyCall.toByteArray();
        return buf;
    }
}
