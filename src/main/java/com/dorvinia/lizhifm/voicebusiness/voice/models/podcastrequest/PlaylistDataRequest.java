/*
 * Sends a RequestPlaylistData message that carries only the request head. The playlist id and all
 * paging and filter fields are left unset.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PlaylistDataRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPlaylistData.Builder builder = LZPodcastBusinessPtlbuf.RequestPlaylistData.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
