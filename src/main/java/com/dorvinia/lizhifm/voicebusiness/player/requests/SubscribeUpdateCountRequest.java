/*
 * Client packet serializing a RequestSubscribeUpdateCount protobuf whose only optional parameter
 * is a keyword.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SubscribeUpdateCountRequest extends BaseClientPacket {
    public String keyword;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSubscribeUpdateCount.Builder builder = LZPodcastBusinessPtlbuf.RequestSubscribeUpdateCount.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null or empty keyword leaves the field unset, so the request then carries just the
        // head.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return builder.build().toByteArray();
    }
}
