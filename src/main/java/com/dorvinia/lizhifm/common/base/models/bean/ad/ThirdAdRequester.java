/*
 * Turns its adId and requestData into a protocol thirdAdRequester message.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 向服务器请求第三方广告数据的一项：广告 id 与请求数据
 */
public class ThirdAdRequester {
    public long adId;
    public String requestData;

    public LZModelsPtlbuf.thirdAdRequester parseToProtocalThirdAdRequester() {
        LZModelsPtlbuf.thirdAdRequester.Builder builder = LZModelsPtlbuf.thirdAdRequester.newBuilder();
        builder.setAdId(adId);
        // Protobuf builder setters reject null, so a null requestData is left unset. adId is
        // always set, even when it is 0.
        if (requestData != null) {
            builder.setRequestData(requestData);
        }
        return builder.build();
    }
}
