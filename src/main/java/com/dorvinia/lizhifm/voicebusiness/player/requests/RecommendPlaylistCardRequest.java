/*
 * Client packet serializing a RequestRecommendPlaylistCard protobuf with a card type, a playlist
 * id, and an optional keyword and tag list.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class RecommendPlaylistCardRequest extends BaseClientPacket {
    public int cardType;
    public long playlistId;
    public String keyword;
    public List<String> tags;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestRecommendPlaylistCard.Builder builder = LZPodcastBusinessPtlbuf.RequestRecommendPlaylistCard.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Both cardType and playlistId are set unconditionally, so unassigned values are sent as
        // 0.
        builder.setCardType(cardType);
        builder.setPlaylistId(playlistId);
        // A null or empty keyword leaves the field unset.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        // An empty or null tag list adds no tags; otherwise each is appended in order.
        if (tags != null && !tags.isEmpty()) {
            builder.addAllTags(tags);
        }
        return builder.build().toByteArray();
    }
}
