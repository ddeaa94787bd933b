/*
 * Builds a RequestTopUserVoiceList protobuf holding a request head and, when present, the user
 * key, and returns its encoded bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class TopUserVoiceListRequest extends BaseClientPacket {
    public String userKey;
    public boolean withCover;
    public boolean withTags;

    public TopUserVoiceListRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestTopUserVoiceList.Builder builder = LZPodcastBusinessPtlbuf.RequestTopUserVoiceList.newBuilder();
        // Only when StringUtils2.isBlankOrNull returns false; otherwise the user key is left
        // unset.
        if (!StringUtils2.isBlankOrNull(userKey)) builder.setUserKey(userKey);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
