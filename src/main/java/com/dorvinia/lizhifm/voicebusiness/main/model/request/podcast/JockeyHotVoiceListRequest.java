/*
 * Serializes a request for one page of a jockey's hot voice list, keyed by jockeyId and a cursor,
 * with the common head.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyHotVoiceList;

public class JockeyHotVoiceListRequest extends BaseClientPacket{
    public long jockeyId;
    public String cursor;

    @Override
    public byte[] write() {
        RequestJockeyHotVoiceList.Builder builder = RequestJockeyHotVoiceList.newBuilder();
        // The setters chain on one builder. cursor has no null check here, so it must be non-null
        // when write runs.
        builder.setHead(RequestHeaders.buildHead()).setJockeyId(jockeyId).setCursor(cursor);
        return builder.build().toByteArray();
    }
}
