/*
 * Builds a comment or reply submission and turns the numeric target into a typed string id before
 * serializing.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * 提交评论 request
 */

public class GeneralCommentsRequest extends BaseClientPacket {

    public long targetId;
    public String replyTo;

    /**
     * 评论类型，1为发送一条评论，2为回复评论
     */
    public int commentFlag;

    /**
     * 评论资源类型，1:声音,2:专辑,3:歌单
     */
    public int targetType;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestGeneralComments.Builder builder = LZSocialSendMsgPtlbuf.RequestGeneralComments.newBuilder();
        // targetType picks the suffix appended to targetId. For example, targetId 42 with
        // targetType 2 becomes "42@special". Any type outside 1 to 3 leaves the target id unset.
        switch (targetType) {
            case 1:
                builder.setTargetId(targetId + "@voice");
                break;
            case 2:
                builder.setTargetId(targetId + "@special");
                break;
            case 3:
                builder.setTargetId(targetId + "@playlist");
                break;
            default:
                break;
        }
        // replyTo is set for every flag other than 1, including 0 and 2.
        if (commentFlag != 1) {
            builder.setReplyTo(replyTo);
        }
        builder.setCommentFlag(commentFlag);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
