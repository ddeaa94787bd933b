/*
 * Serializes a voice id and an optional keyword into a RequestSimilarVoices protobuf message with
 * a request head.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SimilarVoicesRequest extends BaseClientPacket {

    public String keyword;
    public long voiceId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSimilarVoices.Builder builder = LZPodcastBusinessPtlbuf.RequestSimilarVoices.newBuilder();
        builder.setVoiceId(voiceId);
        builder.setHead(RequestHeaders.buildHead());
        // A null or empty keyword leaves the field unset, while voiceId is always written, even as
        // 0.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return builder.build().toByteArray();
    }
}
