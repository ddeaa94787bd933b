/*
 * Encodes a request for the tag keyword list of one group as an
 * LZPodcastBusinessPtlbuf.RequestSearchTagKeywordListWithinGroup message with the request head.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class TagKeywordListWithinGroupRequest extends BaseClientPacket {

    public long groupId;
    
   
    @Override
    public byte[] write() {
        
        LZPodcastBusinessPtlbuf.RequestSearchTagKeywordListWithinGroup.Builder builder = LZPodcastBusinessPtlbuf.RequestSearchTagKeywordListWithinGroup.newBuilder();
        // groupId is a long and is always set, so it is sent as 0 if the caller never assigned it.
        builder.setGroupId(groupId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
