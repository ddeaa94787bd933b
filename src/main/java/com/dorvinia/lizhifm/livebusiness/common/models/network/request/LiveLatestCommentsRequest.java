/*
 * Serializes a latest-comments query for a live room, with head, live id, count and optional
 * extra, into RequestLiveLatestComments bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveLatestComments;

public class LiveLatestCommentsRequest extends BaseClientPacket {
    public long liveId;
    public String extra;
    public int count;

    @Override
    public byte[] write() {
        RequestLiveLatestComments.Builder builder = RequestLiveLatestComments.newBuilder();
        // count is written as given, with no range check. An unset count goes out as 0.
        builder.setHead(RequestHeaders.buildHead()).setLiveId(liveId).setCount(count);
        // A null extra is left out because protobuf setters reject null.
        if (extra != null) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
