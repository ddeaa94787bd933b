/*
 * Copies a user id and five integer options into a RequestUserPlaylists protobuf with a request
 * head and returns the bytes. All fields are set unconditionally, so defaults of 0 are sent
 * explicitly.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserPlaylistsRequest extends BaseClientPacket {
    public int count;
    public int flag;
    public int length;
    public int offset;
    public int type;
    public long userId;

    public UserPlaylistsRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUserPlaylists.Builder builder = LZPodcastBusinessPtlbuf.RequestUserPlaylists.newBuilder();
        builder.setUserId(userId);
        builder.setOffset(offset);
        builder.setLength(length);
        builder.setFlag(flag);
        builder.setType(type);
        builder.setCount(count);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
