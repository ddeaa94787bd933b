/*
 * Client packet that serializes a RequestMineLizhiStation protobuf containing the common head, a
 * user id, a list of tags, a limit and a cursor string.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class RequestMineLizhiStation extends BaseClientPacket {

    /**
     * Reads all four fields at write time. Tags and cursor must be non-null, because the protobuf
     * builder rejects null collections and strings with NullPointerException.
     */
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestMineLizhiStation.Builder builder = LZPodcastBusinessPtlbuf.RequestMineLizhiStation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setUserId(userId);
        builder.addAllTags(tags);
        builder.setLimit(limit);
        builder.setCursor(cursor);
        return builder.build().toByteArray();
    }

    public long userId;
    public List<String> tags;
    /**
     * Defaults to 0 when it is not assigned; write sends it without validation.
     */
    public int limit;
    public String cursor;
}
