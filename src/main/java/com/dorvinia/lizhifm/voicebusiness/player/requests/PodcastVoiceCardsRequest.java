/*
 * Client packet serializing a RequestPodcastVoiceCards protobuf from its public paging, filter and
 * seed fields. write reads them all when it is called, so they must be assigned before it runs.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class PodcastVoiceCardsRequest extends BaseClientPacket {
    public int offset;
    public int limit;
    public boolean needRefresh;
    public List<String> tags;
    public String keyword;
    public long seed;
    public String source;
    public long cursor;
    public int count;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPodcastVoiceCards.Builder builder = LZPodcastBusinessPtlbuf.RequestPodcastVoiceCards.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // The numeric and boolean fields, offset, limit, needRefresh, seed, cursor and count, are
        // always set, with 0 or false when unassigned.
        builder.setOffset(offset);
        builder.setLimit(limit);
        builder.setNeedRefresh(needRefresh);
        // Tags are added only for a non-null, non-empty list.
        if (tags != null && !tags.isEmpty()) {
            builder.addAllTags(tags);
        }
        // keyword, and likewise source below, is skipped when null or empty.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setSeed(seed);
        if (!TextUtils.isEmpty(source)) {
            builder.setSource(source);
        }
        builder.setCursor(cursor);
        builder.setCount(count);
        return builder.build().toByteArray();
    }
}
