/*
 * Client packet serializing a RequestSubcribeUserUpdateCards protobuf from a string cursor, a
 * count and optional tags.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class SubscribeUserUpdateCardsRequest extends BaseClientPacket {
    public String cursor;
    public int count;
    public List<String> tags;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSubcribeUserUpdateCards.Builder builder = LZPodcastBusinessPtlbuf.RequestSubcribeUserUpdateCards.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null or empty cursor is left unset.
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        // count goes out unconditionally, even as 0.
        builder.setCount(count);
        // Tags are added only when the list is non-null and non-empty.
        if (tags != null && !tags.isEmpty()) {
            builder.addAllTags(tags);
        }
        return builder.build().toByteArray();
    }
}
