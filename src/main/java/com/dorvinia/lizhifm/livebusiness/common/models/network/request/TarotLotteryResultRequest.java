/*
 * Serializes a request for one tarot lottery result, identified by lotteryId, into
 * RequestTarotLotteryResult bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestTarotLotteryResult;

public class TarotLotteryResultRequest extends BaseClientPacket {
    public long lotteryId;

    @Override
    public byte[] write() {
        RequestTarotLotteryResult.Builder builder = RequestTarotLotteryResult.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // lotteryId is written unchecked, so an unset id goes out as 0.
        builder.setLotteryId(lotteryId);
        return builder.build().toByteArray();
    }
}
