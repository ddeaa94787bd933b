/*
 * Encodes a give-gift request. write() always sets the head and the gift, receiver, quantity,
 * source, live room and combo fields, adds the message and order id only when they hold a value,
 * and converts each ProductIdCount bean into a productIdCount protobuf message before appending
 * the list.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveGiveGiftRequest extends BaseClientPacket {

    /**
     *  赠送礼物id
     */
    public long giftId;
    /**
     * 礼物数量
     */
    public int quantity;

    /**
     * 直播间id
     */
    public long liveId;

    /**
     * 礼物接收人
     */
    public long receiverId;

    public int giftSource;

    /**
     * 连击类型
     */
    public int comboType;

    /**
     * 购买商品的属性
     */
    public List<ProductIdCount> products;
    /**
     * Optional text; left out of the request when null.
     */
    public String message;
    /**
     * Written only when greater than 0; see write().
     */
    public long orderId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGiveGift.Builder builder = LZLiveBusinessPtlbuf.RequestLiveGiveGift.newBuilder();
        builder.setHead(RequestHeaders.buildHead())
                .setGiftId(giftId)
                .setReceiverId(receiverId)
                .setQuantity(quantity)
                .setGiftSource(giftSource)
                .setLiveId(liveId)
                .setComboType(comboType);
        if (message != null) {
            builder.setMessage(message);
        }
        // With orderId = 0 (the field default) or a negative value, the field is not set, so the
        // request carries no order id at all.
        if (orderId>0) {
            builder.setOrderId(orderId);
        }
        // A null list and an empty list are treated alike: no products field entries are added.
        if (products!=null&&!products.isEmpty()) {
            ArrayList<LZModelsPtlbuf.productIdCount> list = new ArrayList<LZModelsPtlbuf.productIdCount>();
            // The size is read once into i, and x walks indexes 0 to i-1, so the output keeps the
            // input order.
            for (int i = products.size(), x = 0; x < i; x++) {
                ProductIdCount productIdCount = products.get(x);
                LZModelsPtlbuf.productIdCount.Builder temp=LZModelsPtlbuf.productIdCount.newBuilder()
                        .setCount(productIdCount.count)
                        .setProductId(productIdCount.productId);
                // rawData is optional per product; a null value leaves that field unset on the
                // item.
                if (productIdCount.rawData != null) {
                    temp.setRawData(productIdCount.rawData);
                }
                list.add(temp.build());
            }
            // All converted items are appended in one call after the loop.
            builder.addAllProducts(list);
        }
        return builder.build().toByteArray();
    }
}
