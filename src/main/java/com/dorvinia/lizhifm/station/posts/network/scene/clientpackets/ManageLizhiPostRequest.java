/*
 * Serializes a post-management request into protobuf bytes. A caller sets the public fields, then
 * write builds a RequestManageLizhiPost with a fresh request head. Optional text, id and list
 * values are omitted when empty. Station, user, time, status, action type, topic, flags and mode
 * are always written.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class ManageLizhiPostRequest extends BaseClientPacket {
    public long postId;

    public long stationId;

    public long userId;

    public long createTime;

    public int status;

    public String intro;

    public List<LZModelsPtlbuf.podcastPhotoReqUpload> photos;

    public List<Long> voiceIds;

    public List<Long> removeVoiceIds;

    public int actionType;

    public String remark;

    public long topicId;

    /**
     * 旗标位
     * bit0 intro
     * bit1 photos
     * bit2 voiceIds
     * bit3 remark
     * bit4 topicId
     * bit5 removeVoiceIds
     */
    public int flags;

    /**
     * Defaults to 1 when a caller never assigns it.
     */
    public int mode = 1;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestManageLizhiPost.Builder builder = LZPodcastBusinessPtlbuf.RequestManageLizhiPost.newBuilder();
        builder.setHead(RequestHeaders.buildHead());

        // A zero postId is left unset, so the message carries no post id at all.
        if (postId != 0) {
            builder.setPostId(postId);
        }

        // stationId, userId and createTime are written even when 0.
        builder.setStationId(stationId);

        builder.setUserId(userId);

        builder.setCreateTime(createTime);

        builder.setStatus(status);

        // A blank or null intro is skipped; its flag bit is computed by the caller, not here.
        if (!StringUtils2.isBlankOrNull(intro)) {
            builder.setIntro(intro);
        }

        // Null or empty lists add nothing; otherwise elements are appended in list order.
        if (!ListUtils.isEmpty(photos)) {
            for (LZModelsPtlbuf.podcastPhotoReqUpload photo : photos) {
                builder.addPhotos(photo);
            }
        }

        if (!ListUtils.isEmpty(voiceIds)) {
            for (Long voiceId : voiceIds) {
                builder.addVoiceIds(voiceId);
            }
        }
        if (!ListUtils.isEmpty(removeVoiceIds)) {
            for (Long removeId : removeVoiceIds) {
                builder.addRemoveVoiceIds(removeId);
            }
        }

        builder.setActionType(actionType);

        if (!StringUtils2.isBlankOrNull(remark)) {
            builder.setRemark(remark);
        }

        // topicId is always written, including 0.
        builder.setTopicId(topicId);

        // Sent exactly as given; write does not compare it with which optional fields it actually
        // added.
        builder.setRFlag(this.flags);

        builder.setMode(mode);

        return builder.build().toByteArray();
    }
}
