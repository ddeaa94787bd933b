/*
 * Serializes a playlist collection request. The head, playlistId and collectType are always set,
 * while description and title are added only when they hold text.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPlaylistCollection;

public class PlaylistCollectionRequest extends BaseClientPacket {
    public long playlistId;
    public int collectType;
    public String description;
    public String title;

    @Override
    public byte[] write() {
        RequestPlaylistCollection.Builder builder = RequestPlaylistCollection.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setPlaylistId(playlistId).setCollectType(collectType);
        // TextUtils.isEmpty treats null and "" the same way, so an empty description or title is
        // left unset rather than sent blank.
        if (!TextUtils.isEmpty(description)) {
            builder.setDescription(description);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.build().toByteArray();
    }
}
