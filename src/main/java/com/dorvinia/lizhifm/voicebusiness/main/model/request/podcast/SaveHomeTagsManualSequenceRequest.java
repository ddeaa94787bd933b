/*
 * Serializes a request that saves a manually ordered sequence of home tag ids, together with the
 * common head.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestSaveHomeTagsManualSequence;

import java.util.List;

public class SaveHomeTagsManualSequenceRequest extends BaseClientPacket{
    public List<Long> tagIds;

    @Override
    public byte[] write() {
        RequestSaveHomeTagsManualSequence.Builder builder = RequestSaveHomeTagsManualSequence.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null list leaves the repeated field empty. Otherwise every id is added in list order,
        // so the saved sequence follows tagIds.
        if(tagIds != null){
            builder.addAllTagIds(tagIds);
        }
        return builder.build().toByteArray();
    }
}
