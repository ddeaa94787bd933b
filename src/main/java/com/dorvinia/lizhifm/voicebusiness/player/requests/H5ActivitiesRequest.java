/*
 * Client packet serializing a RequestPlayH5OperationActivities protobuf from its public
 * activityId, sceneId and position fields.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class H5ActivitiesRequest extends BaseClientPacket {
    public long position;
    public long activityId;
    public long sceneId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPlayH5OperationActivities.Builder builder = LZPodcastBusinessPtlbuf.RequestPlayH5OperationActivities.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // activityId and sceneId are always set, even when 0.
        builder.setActivityId(activityId);
        builder.setSceneId(sceneId);
        // position is sent only when positive, so 0 or -1 leaves it unset while 5 goes out as 5.
        if (position > 0) {
            builder.setPosition(position);
        }
        return builder.build().toByteArray();
    }
}
