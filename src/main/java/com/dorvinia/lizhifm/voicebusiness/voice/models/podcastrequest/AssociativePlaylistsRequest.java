/*
 * Holds the parameters for an associative playlists query. write() copies them into a
 * RequestAssociativePlaylists protobuf with a head from RequestHeaders and returns the encoded
 * bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class AssociativePlaylistsRequest extends BaseClientPacket {
    public int count;
    public String extra;
    public String keyword;
    public int type;

    public AssociativePlaylistsRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestAssociativePlaylists.Builder builder = LZPodcastBusinessPtlbuf.RequestAssociativePlaylists.newBuilder();
        // Set unconditionally; generated protobuf setters reject null, so keyword must be assigned
        // first.
        builder.setKeyword(keyword);
        builder.setCount(count);
        // Null or "" leaves extra unset in the message.
        if (!TextUtils.isEmpty(extra)) builder.setExtra(extra);
        builder.setType(type);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
