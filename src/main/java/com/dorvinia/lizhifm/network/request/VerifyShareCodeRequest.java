/*
 * Serializes a share-code verification request.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/**
 * 验证分享码
 */

public class VerifyShareCodeRequest extends BaseClientPacket {

    public String shareCode;

    @Override
    public byte[] write() {
        LZCommonPartPtlbuf.RequestVerifyShareCode.RequestVerifyShareCodeBuilder builder = LZCommonPartPtlbuf.RequestVerifyShareCode.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // The head is set before the code. A null shareCode leaves the code field unset, so only
        // the head is sent.
        if (shareCode != null) {
            builder.setCode(shareCode);
        }
        return builder.build().toByteArray();
    }
}
