/*
 * Serializes a star-list search by keyword with the common head. keyword is set with no check, so
 * it must be non-null when write runs.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestStarList;

public class StarListRequest extends BaseClientPacket {
    public String keyword;

    @Override
    public byte[] write() {
        RequestStarList.Builder builder = RequestStarList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
