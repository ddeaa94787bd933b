/*
 * Builds an LZPodcastBusinessPtlbuf.RequestSearchMultitThink message from one keyword plus the
 * request head, and returns its encoded bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SearchMultitThinkRequest extends BaseClientPacket {

    public String keyword;
    
    @Override
    public byte[] write() {
        
        LZPodcastBusinessPtlbuf.RequestSearchMultitThink.Builder builder = LZPodcastBusinessPtlbuf.RequestSearchMultitThink.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // keyword is passed straight to the generated setter, so it must be non-null when write()
        // runs.
        builder.setKeyword(keyword);
        return builder.build().toByteArray();
    }

}
