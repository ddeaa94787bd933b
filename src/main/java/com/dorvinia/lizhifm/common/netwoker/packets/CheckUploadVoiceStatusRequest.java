/*
 * Serializes a status check for uploaded voices, sending the header followed by the ids in
 * voiceIds.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.List;

public class CheckUploadVoiceStatusRequest extends BaseClientPacket {

    public List<Long> voiceIds;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestCheckUploadVoiceStatus.Builder builder = LZPodcastBusinessPtlbuf.RequestCheckUploadVoiceStatus.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // When ListUtils reports the list empty, no ids are added and the request carries only the
        // header.
        if (!ListUtils.isEmpty(voiceIds))
            builder.addAllVoiceIds(voiceIds);
        return builder.build().toByteArray();
    }
}
