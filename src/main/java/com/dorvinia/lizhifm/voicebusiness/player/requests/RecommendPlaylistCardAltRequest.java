/*
 * Client packet serializing a RequestRecommendPlaylistCard protobuf from a card type, a playlist
 * id, and an optional keyword and tags.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class RecommendPlaylistCardAltRequest extends BaseClientPacket {
    public int cardType;
    public long playlistId;
    public String keyword;
    public List<String> tags;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestRecommendPlaylistCard.Builder builder = LZPodcastBusinessPtlbuf.RequestRecommendPlaylistCard.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // cardType and playlistId go out on every write, as 0 if never assigned.
        builder.setCardType(cardType);
        builder.setPlaylistId(playlistId);
        // The keyword is left unset when it is null or empty.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        // Tags are appended only when the list is non-null and non-empty, in list order.
        if (tags != null && !tags.isEmpty()) {
            builder.addAllTags(tags);
        }
        return builder.build().toByteArray();
    }
}
