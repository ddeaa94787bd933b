/*
 * Serializes a paged query for a live room's fan offer ranks into RequestPropFansOfferRanks bytes,
 * using the live id, rank type, offset and limit.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks;

public class PropFansOfferRanksRequest extends BaseClientPacket {
    public long liveId;
    public int rankType;
    public int offset;
    public int limit;

    @Override
    public byte[] write() {
        RequestPropFansOfferRanks.Builder builder = RequestPropFansOfferRanks.newBuilder();
        builder.setLiveId(liveId);
        builder.setRankType(rankType);
        // offset and limit are passed through unchecked. For example, offset 20 with limit 10 asks
        // for the next page of ten after the first twenty.
        builder.setOffset(offset);
        builder.setLimit(limit);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
