/*
 * Serializes a task card info request for a live session, carrying the performance id and liveId.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestMyLiveTaskCardInfo;

/**
 * 任务卡片
 */
public class TaskCardInfoScene extends BaseClientPacket {

    public String performanceId;
    public long liveId;



    @Override
    public byte[] write() {
        RequestMyLiveTaskCardInfo.Builder builder = RequestMyLiveTaskCardInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());

        // performanceId must be non-null before write(), because the protobuf string setter throws
        // on null; an empty string is accepted.
        builder.setPerformanceId(performanceId);
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
