package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import java.util.List;

/**
 * Syncs the state of the given lives.
 */
public class SyncLivesRequest extends BaseClientPacket {
    public List<Long> liveIds;
    public int syncType;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestSyncLives.Builder builder = LZLivePtlbuf.RequestSyncLives.newBuilder();
        if (liveIds != null) {
            builder.addAllLiveIds(liveIds);
        }
        builder.setSyncType(syncType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
