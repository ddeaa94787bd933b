/*
 * Serializes a playlist id, a start position and a size into a RequestPlaylistInfo protobuf
 * message with a request head.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 节目单信息
 */
public class PlaylistInfoRequest extends BaseClientPacket {
    public long playlistId;
    public int start;
    public int size;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPlaylistInfo.Builder builder = LZPodcastBusinessPtlbuf.RequestPlaylistInfo.newBuilder();
        // All three values are written even when they are 0, and start and size get no range
        // check.
        builder.setStart(start);
        builder.setPlaylistId(playlistId);
        builder.setSize(size);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
