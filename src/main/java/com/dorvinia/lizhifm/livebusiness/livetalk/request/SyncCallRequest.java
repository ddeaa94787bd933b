/*
 * Serializes a call-sync request: the call ids to sync, the sync time and the common request head
 * go into a RequestSyncCall message.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

import java.util.List;

public class SyncCallRequest extends BaseClientPacket {

    /**
     *  需要同步的callId
     */
    public List<Long> callIds;
    /**
     * Sync time handed over by SyncCallTask.
     */
    public long syncTime;

    @Override
    public byte[] write() {

        LZCallPtlbuf.RequestSyncCall.Builder builder = LZCallPtlbuf.RequestSyncCall.newBuilder();
        // Every id in the list is copied into the repeated callIds field; an empty list sends no
        // ids.
        builder.addAllCallIds(callIds);
        builder.setHead(RequestHeaders.buildHead());
        // syncTime is written into the message's liveId field.
        builder.setLiveId(syncTime);
        LZCallPtlbuf.RequestSyncCall requestSyncCall = builder.build();
        byte[] buf = requestSyncCall.toByteArray();
        return buf;
    }
}
