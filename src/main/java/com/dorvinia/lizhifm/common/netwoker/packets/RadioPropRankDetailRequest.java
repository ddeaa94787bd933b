/*
 * Serializes a request for one page of the gift ranking details of a radio. The radio is
 * identified by radioId, and start and limit select the page.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * @Description FM收到的礼物排名明细请求实体
 */
public class RadioPropRankDetailRequest extends BaseClientPacket {
    public long radioId;
    public int start;
    public int limit;
    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestRadioPropRankDetail.Builder builders = LZSocialSendMsgPtlbuf.RequestRadioPropRankDetail.newBuilder();
        // No range checks are done here, so values such as a limit of 0 or a negative start are
        // sent unchanged.
        builders.setRadioId(radioId);
        builders.setStart(start);
        builders.setLimit(limit);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
