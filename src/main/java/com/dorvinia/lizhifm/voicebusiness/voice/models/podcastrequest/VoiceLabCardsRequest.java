/*
 * Builds a RequestVoiceLabCards protobuf holding a head, the type and an optional keyword, and
 * returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceLabCardsRequest extends BaseClientPacket {
    public String keyword;
    public int type;

    public VoiceLabCardsRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceLabCards.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceLabCards.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Null or empty keyword leaves the field unset, while type is always sent.
        if (!TextUtils.isEmpty(keyword)) builder.setKeyword(keyword);
        builder.setType(type);
        return builder.build().toByteArray();
    }
}
