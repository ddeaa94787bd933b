/*
 * Serializes a gift activity query to protobuf bytes: write() builds a RequestLiveGiftActivity
 * from the shared request head and the activityId field.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftActivityRequest extends BaseClientPacket {

    public long activityId;

    @Override
    public byte[] write(){
        LZLiveBusinessPtlbuf.RequestLiveGiftActivity.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveGiftActivity.newBuilder();
        // A new head is built on every write, and activityId is always sent, so an unset id goes
        // out as 0.
        builder.setHead(RequestHeaders.buildHead())
                .setActivityId(activityId);
        return builder.build().toByteArray();
    }
}
