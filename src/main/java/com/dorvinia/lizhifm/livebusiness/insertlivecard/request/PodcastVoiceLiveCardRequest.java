/*
 * Serializes the podcast voice live card request into protobuf bytes, using its public fields as
 * filters.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

public class PodcastVoiceLiveCardRequest extends BaseClientPacket {

    public List<String> tags;
    public boolean includeHosts;
    public String keyword;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestPodcastVoiceLiveCard.Builder builder = LZLiveBusinessPtlbuf.RequestPodcastVoiceLiveCard.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setIncludeHosts(includeHosts);
        if (tags != null && !tags.isEmpty()) {
            builder.addAllTags(tags);
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return builder.build().toByteArray();
    }
}
