/*
 * Serializes a trade request into a protobuf RequestTrade byte array. CoinTradeTask's values reach
 * its public fields through TradeSceneTask.getSceneType. Optional fields are written only when
 * they carry a value.
 */
package com.dorvinia.lizhifm.pay.order.trade.scene;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TradeRequest extends BaseClientPacket {


    /**
     * 商品Id列表
     */
    public List<ProductIdCount> productList;

    /**
     * 主播userId
     */
    public long anchorId;

    /**
     * 透传参数
     */
    public String extraData;
    /**
     * 透传信息
     */
    public String extraInfo;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestTrade.Builder requestTrade = LZPayPtlbuf.RequestTrade.newBuilder();
        // The source field is set from extraData only when it is non-empty.
        if(extraData != null && extraData.length() > 0) {
            requestTrade.setSource(extraData);
        }
        // The receiver is set only for a positive anchorId, so 0 leaves it unset.
        if (anchorId > 0) {
            requestTrade.setReceiverId(anchorId);
        }

        if (productList != null && productList.size() > 0) {
            List protoProducts = new ArrayList<>();
            for (ProductIdCount productIdCount : productList) {
                protoProducts.add(productIdCount.parseToProtocalProductIdCount());
            }
            requestTrade.addAllProductIdCountList(protoProducts);
        }
        // The head is set on every request, whatever the optional fields hold.
        requestTrade.setHead(getPbHead());
        // Note the name crossover: extraInfo, not extraData, fills the protobuf extraData field,
        // and only when it is not blank.
        if (!StringUtils2.isBlankOrNull(extraInfo)) {
            requestTrade.setExtraData(extraInfo);
        }
        return requestTrade.build().toByteArray();
    }
}
