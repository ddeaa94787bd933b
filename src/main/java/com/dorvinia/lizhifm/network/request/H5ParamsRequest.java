/*
 * Wraps the caller's params string, unchanged, together with a fresh request head into a
 * RequestH5Params message and returns the serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 获取H5参数 request
 */

public class H5ParamsRequest extends BaseClientPacket {

    public String params;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestH5Params.Builder builder = LZUserCommonPtlbuf.RequestH5Params.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setParams(params);
        return builder.build().toByteArray();
    }
}
