/*
 * Serializes a paged fan ranking request for one user, with rankType selecting the ranking.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class PropFansOfferRanksRequest extends BaseClientPacket {
    public long userId;
    public int rankType;
    public int page;
    public int pageSize;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.Builder builder = LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.newBuilder();
        // Each of the four values is a primitive and is always set, so any the caller skips are
        // sent as 0.
        builder.setUserId(userId);
        builder.setRankType(rankType);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
