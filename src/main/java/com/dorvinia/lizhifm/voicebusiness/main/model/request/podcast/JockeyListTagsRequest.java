/*
 * Serializes a jockey tag-list request that carries the common head and the jockeyId. jockeyId is
 * read as it stands when write runs.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyListTags;

public class JockeyListTagsRequest extends BaseClientPacket {
    public long jockeyId;

    @Override
    public byte[] write() {
        RequestJockeyListTags.Builder builder = RequestJockeyListTags.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setJockeyId(jockeyId);
        return builder.build().toByteArray();
    }
}
