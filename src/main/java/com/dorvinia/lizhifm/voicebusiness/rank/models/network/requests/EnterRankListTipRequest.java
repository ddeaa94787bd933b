/*
 * Serializes an enter-rank-list-tip request to protobuf bytes. The message holds the common head
 * and the userId field.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class EnterRankListTipRequest extends BaseClientPacket {

    /**
     * EnterRankListTipTask sets this before dispatch. If nothing sets it, it stays 0 and 0 is
     * written.
     */
    public long userId;

    @Override
    public byte[] write() {
        com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestEnterRankListTip.Builder builder =
                com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestEnterRankListTip.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }

}
