/*
 * Serializes a request to publish a live into RequestPubLive bytes, carrying the live description,
 * live type, user id and head.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf.RequestPubLive;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.pubLive;

public class PubLiveRequest extends BaseClientPacket {
    public pubLive live;
    public int liveType;
    public long userId;

    @Override
    public byte[] write() {
        RequestPubLive.Builder builder = RequestPubLive.newBuilder();
        builder.setLiveType(liveType);
        // live has no null guard. Protobuf message setters reject null, so it must be set before
        // write.
        builder.setLive(live);
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
