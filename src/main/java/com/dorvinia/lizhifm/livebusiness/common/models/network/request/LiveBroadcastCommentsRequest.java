/*
 * Serializes a live broadcast comments request, with head, live id and optional extra, into
 * RequestLiveBroadcastComments bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveBroadcastComments;

public class LiveBroadcastCommentsRequest extends BaseClientPacket {
    public long liveId;
    public String extra;

    @Override
    public byte[] write() {
        RequestLiveBroadcastComments.Builder builder = RequestLiveBroadcastComments.newBuilder();
        // liveId is always written, so an unset field goes out as 0.
        builder.setHead(RequestHeaders.buildHead()).setLiveId(liveId);
        // A null extra is omitted rather than passed to a setter that rejects null.
        if (extra != null) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
