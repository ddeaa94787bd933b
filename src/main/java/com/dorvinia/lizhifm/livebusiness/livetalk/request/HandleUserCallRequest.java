/*
 * Builds the bytes of a RequestHandleUserCall message from an optional call id, the operation, the
 * target id and the common request head.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

public class HandleUserCallRequest extends BaseClientPacket {

    /**
     * 通话唯一id，第一次呼叫的时候无callId
     */
    public long callId;
    /**
     *  当前操作：1：调出；2：挂断
     */
    public int operation;
    /**
     * 被呼叫人的ID，第一次呼叫的时候才有
     */
    public long targetId;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestHandleUserCall.Builder builder = LZCallPtlbuf.RequestHandleUserCall.newBuilder();
        // Only a positive callId is set; with 0, as on a first call, the callId field is left out
        // of the message.
        if (callId > 0) {
            builder.setCallId(callId);
        }
        // operation is sent as is, 1 or 2 as described on the field.
        builder.setOperation(operation);
        builder.setHead(RequestHeaders.buildHead());
        // targetId is written into the message's liveId field.
        builder.setLiveId(targetId);
        LZCallPtlbuf.RequestHandleUserCall requestHandleUserCall = builder.build();
        byte[] buf = requestHandleUserCall.toByteArray();
        return buf;
    }

}
