/*
 * Serializes a PK operation request from public fields set by the caller, plus the common head.
 * The names cross over: operation fills the protobuf's pkType, pkId fills pkId, and operationType
 * fills the protobuf's operation field.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkOperationRequest extends BaseClientPacket {

    public int operation;
    public long pkId;
    public int operationType;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestPKOperation.Builder builder = LZLivePtlbuf.RequestPKOperation.newBuilder();
        builder.setHead(RequestHeaders.buildHead())
                .setPkType(operation)
                .setPkId(pkId)
                .setOperation(operationType);

        return builder.build().toByteArray();
    }
}
