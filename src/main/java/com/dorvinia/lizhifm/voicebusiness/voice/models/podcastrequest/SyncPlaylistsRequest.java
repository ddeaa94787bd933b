/*
 * Encodes a list of playlist ids, plus a request head, into a RequestSyncPlaylists protobuf and
 * returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.Iterator;
import java.util.List;

public class SyncPlaylistsRequest extends BaseClientPacket {
    public List<Long> playlistIds;

    public SyncPlaylistsRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSyncPlaylists.Builder builder = LZPodcastBusinessPtlbuf.RequestSyncPlaylists.newBuilder();
        // playlistIds must be assigned before write(). The ids are added in list order, and a null
        // entry fails when it is unboxed.
        Iterator iterator = playlistIds.iterator();

        while (iterator.hasNext()) {
            Long playlistId = (Long) iterator.next();
            builder.addPlaylistIds(playlistId.longValue());
        }

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
