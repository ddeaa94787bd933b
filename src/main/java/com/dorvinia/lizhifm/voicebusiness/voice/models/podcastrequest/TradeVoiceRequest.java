/*
 * Encodes a voice purchase request: the voice id, one productIdCount message per entry in
 * productIdCounts, and an optional remark, plus a request head. write() returns the serialized
 * RequestTradeVoice bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TradeVoiceRequest extends BaseClientPacket {
    /**
     * Starts as an empty list, so write() works without it being assigned and then sends no
     * products.
     */
    public List<ProductIdCount> productIdCounts = new LinkedList<>();
    public String remark;
    public long voiceId;

    public TradeVoiceRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestTradeVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestTradeVoice.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Each ProductIdCount becomes its own protobuf message, in list order, with productId,
        // count, singlePrice and rawData copied as is.
        Iterator iterator = productIdCounts.iterator();

        while (iterator.hasNext()) {
            ProductIdCount idCount = (ProductIdCount) iterator.next();
            LZModelsPtlbuf.productIdCount.Builder productBuilder = LZModelsPtlbuf.productIdCount.newBuilder();
            productBuilder.setProductId(idCount.productId);
            productBuilder.setCount(idCount.count);
            productBuilder.setSinglePrice(idCount.singlePrice);
            productBuilder.setRawData(idCount.rawData);
            builder.addProductIdCounts(productBuilder.build());
        }

        builder.setVoiceId(voiceId);
        // The remark is sent only when StringUtils2.isBlankOrNull returns false.
        if (!StringUtils2.isBlankOrNull(remark)) builder.setRemark(remark);
        return builder.build().toByteArray();
    }
}
