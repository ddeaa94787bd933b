/*
 * Client packet serializing a RequestSubscribeUpdateList protobuf with a count and a string
 * cursor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SubscribeUpdateListRequest extends BaseClientPacket {
    public int count;
    public String cursor;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSubscribeUpdateList.Builder builder = LZPodcastBusinessPtlbuf.RequestSubscribeUpdateList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // count is always set, and is 0 when unassigned.
        builder.setCount(count);
        // The cursor is sent only when non-empty, so a null or empty cursor leaves it unset.
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
