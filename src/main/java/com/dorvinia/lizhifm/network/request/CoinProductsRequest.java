/*
 * Builds a coin product list request and returns it as bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

public class CoinProductsRequest extends BaseClientPacket {

    public String channel;
    public int type;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestCoinProducts.Builder builder = LZPayPtlbuf.RequestCoinProducts.newBuilder();
        // channel is written into the performanceId field only when it is non-null. type always
        // fills supportType and defaults to 0.
        if (channel != null) {
            builder.setPerformanceId(channel);
        }
        builder.setSupportType(type);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
