/*
 * Encodes a seat lock request. write() places the shared header, liveId, operation and seatIndex
 * into a protobuf message and returns its bytes, reading all three fields at write time.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeLockSeatRequest extends BaseClientPacket {
    public int operation;
    public long liveId;
    /**
     * Written as is, with no range check here.
     */
    public int seatIndex;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLockSeat.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLockSeat.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        builder.setSeatIndex(seatIndex);
        return builder.build().toByteArray();
    }
}
