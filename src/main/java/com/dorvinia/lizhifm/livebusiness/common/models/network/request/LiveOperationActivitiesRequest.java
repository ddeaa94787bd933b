/*
 * Serializes a live operation activities query, with head, optional live id and type, into
 * RequestLiveOperationActivities bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf.RequestLiveOperationActivities;

public class LiveOperationActivitiesRequest extends BaseClientPacket {
    public int type;
    public long liveId;

    @Override
    public byte[] write() {
        RequestLiveOperationActivities.Builder builder = RequestLiveOperationActivities.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // liveId is sent only when positive, so 0 or a negative value leaves it absent. type is
        // always set.
        if (liveId > 0) {
            builder.setLiveId(liveId);
        }
        builder.setType(type);
        return builder.build().toByteArray();
    }
}
