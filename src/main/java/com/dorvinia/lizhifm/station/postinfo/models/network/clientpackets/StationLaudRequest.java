/*
 * Serializes a like (laud) action: write() copies laudId, userId, laudType and action, plus an
 * optional commentId, behind the common header into a RequestLizhiStationLaudAction protobuf and
 * returns its bytes.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class StationLaudRequest extends BaseClientPacket {

    public long laudId;
    public long userId;
    public long commentId;
    public int laudType;

    /**
     * 点赞与取消点赞动作
     */
    public int action;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestLizhiStationLaudAction.Builder builder = LZPodcastBusinessPtlbuf.RequestLizhiStationLaudAction.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLaudId(laudId);
        builder.setUserId(userId);
        // A commentId of 0 is treated as absent and left out of the message; any other value,
        // negatives included, is sent.
        if (commentId != 0) {
            builder.setCommentId(commentId);
        }
        builder.setLaudType(laudType);
        builder.setAction(action);
        return builder.build().toByteArray();
    }
}
