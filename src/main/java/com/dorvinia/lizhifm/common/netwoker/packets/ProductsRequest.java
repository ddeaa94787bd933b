/*
 * Serializes a product list request for a product type, with an optional coupon code and target
 * id.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * @Description 获取商品列表请求实体
 */
public class ProductsRequest extends BaseClientPacket {
    public long targetId;
    public int productType;
    public String couponCode;
    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestProducts.Builder builders = LZPayPtlbuf.RequestProducts.newBuilder();
        // The coupon code goes into the performanceId field and is sent only when non-null. The
        // targetId goes into propId only when positive, and the type is always sent.
        if(couponCode!=null)
            builders.setPerformanceId(couponCode);
        builders.setType(productType);
        if(targetId>0)
          builders.setPropId(targetId);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
