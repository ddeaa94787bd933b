/*
 * Copies six paging and filter fields, plus a request head, into a RequestPlaylistData protobuf
 * message and returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PlaylistDataQueryRequest extends BaseClientPacket {
    public long playlistId;
    public int offset;
    public int limit;
    public int sort;
    public long lastTime;
    public int type;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPlaylistData.Builder builder = LZPodcastBusinessPtlbuf.RequestPlaylistData.newBuilder();
        // Every field is set without a condition, so unassigned ones go out as 0 rather than
        // staying absent. PlaylistDataRequest uses the same message but sends only the head.
        builder.setPlaylistId(playlistId);
        builder.setOffset(offset);
        builder.setLimit(limit);
        builder.setSort(sort);
        builder.setLastTime(lastTime);
        builder.setType(type);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
