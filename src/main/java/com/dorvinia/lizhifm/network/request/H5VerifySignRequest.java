/*
 * Serializes an H5 signature check request from four caller-supplied strings plus a fresh head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/**
 * H5 验签
 */

public class H5VerifySignRequest extends BaseClientPacket {
    public String sign;//签名串
    public String nonce;//随机字符串
    public String timestamp;//时间戳
    public String url;//网页地址

    @Override
    public byte[] write() {
        LZCommonPartPtlbuf.RequestH5VerifySign.RequestH5VerifySignBuilder builder = LZCommonPartPtlbuf.RequestH5VerifySign.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // The strings are mapped exactly as written here: nonce fills sign, sign fills url,
        // timestamp fills udid and url fills extraData. Each is passed straight to its setter.
        builder.setSign(nonce);
        builder.setUrl(sign);
        builder.setUdid(timestamp);
        builder.setExtraData(url);
        return builder.build().toByteArray();
    }
}
