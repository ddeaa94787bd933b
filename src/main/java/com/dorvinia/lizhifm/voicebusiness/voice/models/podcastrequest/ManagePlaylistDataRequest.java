/*
 * Serializes an operation code, a playlist id and a list of voice ids into a
 * RequestManagePlaylistData protobuf message.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

/**
 * 管理节目单里的数据
 */
public class ManagePlaylistDataRequest extends BaseClientPacket {
    public long playlistId;
    public List<Long> voiceIds;
    public int operation;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestManagePlaylistData.Builder builder = LZPodcastBusinessPtlbuf.RequestManagePlaylistData.newBuilder();

        builder.setPlaylistId(playlistId);
        builder.setOperation(operation);
        // Each id is appended in list order, duplicates included. voiceIds must be non-null, and a
        // null element would fail when it is unboxed to long.
        for (Long id : voiceIds) {
            builder.addVoiceId(id);
        }
        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
