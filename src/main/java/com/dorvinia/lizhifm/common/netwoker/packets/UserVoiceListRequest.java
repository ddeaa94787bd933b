/*
 * Serializes a request for a user's program list. Paging uses start, limit and lastVoiceId, while
 * sort and descending pass through unchanged.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * @Description 节目列表请求实体
 */
public class UserVoiceListRequest extends BaseClientPacket {
    public long userId;
    public int start;
    public int limit;
    public int sort;
    public boolean descending;
    public long lastVoiceId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUserVoicelist.Builder builders = LZPodcastBusinessPtlbuf.RequestUserVoicelist.newBuilder();
        // Every field is written on each call, so a caller paging by lastVoiceId still sends start
        // and limit, and the reverse.
        builders.setUserId(userId);
        builders.setStart(start);
        builders.setLimit(limit);
        builders.setSort(sort);
        builders.setDescending(descending);
        builders.setLastVoiceId(lastVoiceId);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
