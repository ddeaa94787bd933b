/*
 * Converts a protobuf comment into a plain object, copying every field without presence checks and
 * wrapping the sender in a SimpleUser.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class Comment {
    public long commentId;
    public int createTime;
    public String content;
    public int flag;
    public SimpleUser fromUser;

    
    public Comment(LZModelsPtlbuf.comment comment) {
        super();
        this.commentId = comment.getCommentId();
        this.fromUser = new SimpleUser(comment.getFromUser());
        this.createTime = comment.getCreateTime();
        this.content = comment.getContent();
        this.flag = comment.getFlag();
        // Logs the id and content of each comment built.
        LogUtils.error("comment commentId=%s,content=%s",commentId,content);
    }
    
}
