/*
 * Serializes a tarot game info request whose only content is the common request head. There are no
 * fields to set before calling write.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestTarotGameInfo;

public class TarotGameInfoRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        RequestTarotGameInfo.Builder builder = RequestTarotGameInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
