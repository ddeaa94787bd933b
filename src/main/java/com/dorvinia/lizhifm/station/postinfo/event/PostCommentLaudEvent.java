package com.dorvinia.lizhifm.station.postinfo.event;

import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

/**
 * Posted after a comment's laud state changed; carries the comment with its new status and count.
 */
public class PostCommentLaudEvent {
    public long commentId;
    public PostComment comment;

    public PostCommentLaudEvent(long commentId, PostComment comment) {
        this.commentId = commentId;
        this.comment = comment;
    }
}
