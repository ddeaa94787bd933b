/*
 * Copies a user id, lastVoiceId and four paging integers into a RequestUserIntervalVoiceList
 * protobuf, adds a request head and returns the bytes. Every field is set unconditionally, so
 * unassigned fields are sent as 0.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserIntervalVoiceListRequest extends BaseClientPacket {
    public long lastVoiceId;
    public int length;
    public int limit;
    public int offset;
    public int start;
    public long userId;

    public UserIntervalVoiceListRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUserIntervalVoiceList.Builder builder = LZPodcastBusinessPtlbuf.RequestUserIntervalVoiceList.newBuilder();
        builder.setUserId(userId);
        builder.setOffset(offset);
        builder.setLength(length);
        builder.setStart(start);
        builder.setLastVoiceId(lastVoiceId);
        builder.setLimit(limit);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
