/*
 * write() builds a RequestUpdateCall message from the call id, the caller's own call state and the
 * common request head, and returns its bytes.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class UpdateCallRequest extends BaseClientPacket {

    /**
     * Id of the call whose state is being reported.
     */
    public long callId;
    /**
     *  当前自己的通话状态
     */
    public int state;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestUpdateCall.Builder builder = LZCallPtlbuf.RequestUpdateCall.newBuilder();
        builder.setCallId(callId);
        // state is sent as the message's action field.
        builder.setAction(state);
        builder.setHead(RequestHeaders.buildHead());
        LZCallPtlbuf.RequestUpdateCall requestUpdateCall = builder.build();
        byte[] buf = requestUpdateCall.toByteArray();
        return buf;
    }

}
