/*
 * Serializes a live hot-progress query, with head, live id and optional source, into
 * RequestGetLiveHotProgress bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestGetLiveHotProgress;

public class LiveHotProgressRequest extends BaseClientPacket {
    public long liveId;
    public String source;

    @Override
    public byte[] write() {
        RequestGetLiveHotProgress.Builder builder = RequestGetLiveHotProgress.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setLiveId(liveId);
        // source is optional and skipped when null, while liveId is always sent, defaulting to 0
        // when unset.
        if (source != null) {
            builder.setSource(source);
        }
        return builder.build().toByteArray();
    }
}
