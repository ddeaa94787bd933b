/*
 * Pairs a comment id with its PostComment in one mutable holder with public fields.
 */
package com.dorvinia.lizhifm.station.postinfo.data;

import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

public class CommentItem
{
    public long commentId;
    public PostComment comment;

    public CommentItem(long commentId, PostComment comment)
    {
        this.commentId = commentId;
        this.comment = comment;
    }


}
