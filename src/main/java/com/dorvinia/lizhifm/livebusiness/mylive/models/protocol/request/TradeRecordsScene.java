/*
 * Serializes a live trade records request for one live session.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class TradeRecordsScene extends BaseClientPacket {
    public String cursor;
    public int start;
    public int count;

    public long liveId;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestLiveTradeRecords.Builder builder = LZLivePtlbuf.RequestLiveTradeRecords.newBuilder();
        builder.setLiveId(liveId);
        // Fields are renamed on the wire. cursor becomes performanceId, with null sent as an empty
        // string; start becomes freshType and count becomes type.
        builder.setPerformanceId(cursor == null ? "" : cursor);
        builder.setFreshType(start);
        builder.setType(count);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
