/*
 * Builds a ranking request for one prop, with rankType choosing which ranking, and returns its
 * bytes.
 */
package com.dorvinia.lizhifm.network.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class MiniPropRanksRequest extends BaseClientPacket {
    public String propId;
    public int rankType;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestMiniPropRanks.Builder builder = LZSocialSendMsgPtlbuf.RequestMiniPropRanks.newBuilder();
        // propId is set only when it is neither null nor empty. rankType is always sent and
        // defaults to 0.
        if (!TextUtils.isEmpty(propId)) {
            builder.setPropId(propId);
        }
        builder.setRankType(rankType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
