/*
 * Serialises a live comment into RequestSendLiveComment bytes: write() adds the common request
 * head and the scalar fields, adds content and photo only when they are set, then appends one
 * atUser per mentioned user in list order.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Request body of SendLiveCommentScene: the comment, its type, where it was sent from, an optional
 * photo and the users it names.
 */
public class SendLiveCommentRequest extends BaseClientPacket {
    public long liveId;
    public String content;
    public int type;
    public int sendType;
    public LZModelsPtlbuf.photoReqUpload photo;
    public List<AtUser> atUsers;
    public long replyId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestSendLiveComment.Builder builder = LZLiveBusinessPtlbuf.RequestSendLiveComment.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setType(type);
        builder.setSendType(sendType);
        builder.setReplyId(replyId);
        // Protobuf builder setters reject null, so missing text or photo is left unset instead of
        // passed.
        if (content != null) {
            builder.setContent(content);
        }
        if (photo != null) {
            builder.setPhoto(photo);
        }
        // A null list sends no mentions; duplicate users are sent as often as they appear.
        if (atUsers != null) {
            for (AtUser atUser : atUsers) {
                LZModelsPtlbuf.atUser.Builder user = LZModelsPtlbuf.atUser.newBuilder().setUserId(atUser.userId);
                // The name is optional; the user id is always sent.
                if (atUser.name != null) {
                    user.setName(atUser.name);
                }
                builder.addAtUsers(user);
            }
        }
        return builder.build().toByteArray();
    }
}
