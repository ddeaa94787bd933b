/*
 * Serializes a lives sync request into RequestSyncLives bytes, built from an optional list of live
 * ids and a count.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf.RequestSyncLives;

import java.util.List;

public class SyncLivesRequest extends BaseClientPacket {
    public List<Long> liveIds;
    public int count;

    @Override
    public byte[] write() {
        RequestSyncLives.Builder builder = RequestSyncLives.newBuilder();
        // A null list is skipped. count is always written, so an unset count goes out as 0.
        if (liveIds != null) {
            builder.addAllLiveIds(liveIds);
        }
        builder.setCount(count);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
