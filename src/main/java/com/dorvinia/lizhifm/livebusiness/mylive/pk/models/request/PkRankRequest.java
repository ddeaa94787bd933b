/*
 * Serializes a PK rank-operation request. Besides the common head, the only field it writes is the
 * public userId, which callers set before write().
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class PkRankRequest extends BaseClientPacket {

    public long userId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLivePKRankOperation.Builder builder = LZLiveBusinessPtlbuf.RequestLivePKRankOperation.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setUserId(userId);
        return builder.build().toByteArray();
    }
}
