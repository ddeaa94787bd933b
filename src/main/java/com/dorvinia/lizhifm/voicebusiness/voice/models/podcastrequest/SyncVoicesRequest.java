/*
 * Encodes a list of voice ids with a request head into a RequestSyncVoices protobuf and returns
 * the bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class SyncVoicesRequest extends BaseClientPacket {
    public List<Long> voiceIds;

    public SyncVoicesRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSyncVoices.Builder builder = LZPodcastBusinessPtlbuf.RequestSyncVoices.newBuilder();
        // The protobuf addAll rejects a null list or null entries, so voiceIds must be set and
        // hold no nulls.
        builder.addAllVoiceIds(voiceIds);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
