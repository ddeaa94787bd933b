/*
 * Builds a RequestVoiceListMyLike protobuf holding a request head and an optional paging cursor,
 * and returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceListMyLikeRequest extends BaseClientPacket {
    public String cursor;

    public VoiceListMyLikeRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceListMyLike.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceListMyLike.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Null or empty cursor leaves the field unset in the message.
        if (!TextUtils.isEmpty(cursor)) builder.setCursor(cursor);
        return builder.build().toByteArray();
    }
}
