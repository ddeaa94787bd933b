/*
 * Comment notification shown as a multitype list item, converted from protobuf by copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import me.drakeet.multitype.Item;

public class CommentNotifyMessage implements Item {
    public long targetId;
    public long commentId;
    public int type;
    public UserPlus fromUser;
    public long timestamp;
    public int status;
    public String content;
    public String originContent;

    /**
     * Copies target and comment ids, type, timestamp, status, content and origin content only when
     * set; unset ones keep 0 or null. fromUser is not read here.
     */
    public static CommentNotifyMessage copyFrom(LZModelsPtlbuf.commentNotifyMessage src) {
        CommentNotifyMessage dst = new CommentNotifyMessage();
        if (src.hasTargetId()) dst.targetId = src.getTargetId();
        if (src.hasCommentId()) dst.commentId = src.getCommentId();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasTimestamp()) dst.timestamp = src.getTimestamp();
        if (src.hasStatus()) dst.status = src.getStatus();
        if (src.hasContent()) dst.content = src.getContent();
        if (src.hasOriginContent()) dst.originContent = src.getOriginContent();
        return dst;
    }
}
