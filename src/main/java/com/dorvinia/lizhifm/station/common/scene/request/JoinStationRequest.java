/*
 * Serializes a join-station request to protobuf bytes. It combines a standard request head, the
 * station id and, when present, the product count details.
 */
package com.dorvinia.lizhifm.station.common.scene.request;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 *
 * 加入电台请求
 */
public class JoinStationRequest extends BaseClientPacket {

    public long stationId;
    public ProductIdCount productIdCount;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestJoinLizhiStation.Builder builder = LZPodcastBusinessPtlbuf.RequestJoinLizhiStation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        // The product block is optional: with a null productIdCount the field is left out.
        // Otherwise its count, productId and rawData are copied into a nested productIdCount
        // message.
        if (productIdCount != null) {
            builder.setProductIdCount(LZModelsPtlbuf.productIdCount.newBuilder().setCount(productIdCount.count).setProductId(productIdCount.productId).setRawData(productIdCount.rawData).build());
        }
        return builder.build().toByteArray();
    }

}
