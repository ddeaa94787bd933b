/*
 * Client packet serializing a RequestReportPodcastAction protobuf with a podcast id and an action
 * type.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ReportPodcastActionRequest extends BaseClientPacket {
    public long podcastId;
    public int actionType;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestReportPodcastAction.Builder builder = LZPodcastBusinessPtlbuf.RequestReportPodcastAction.newBuilder();
        // The builder setters chain, and head, actionType and podcastId are all set
        // unconditionally, so unassigned fields go out as 0.
        builder.setHead(RequestHeaders.buildHead()).setActionType(actionType).setPodcastId(podcastId);
        return builder.build().toByteArray();
    }
}
