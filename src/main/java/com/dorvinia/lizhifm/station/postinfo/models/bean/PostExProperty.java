/*
 * Holds a post's counts of comments, likes and visits, either blank around a known post id or
 * copied from the protocol message.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 帖子相关数量属性
 */
public class PostExProperty {

    /**
     * 帖子id
     */
    public long postId;

    /**
     * 评论数量
     */
    public int commentCount;

    /**
     * 点赞数量
     */
    public int laudCount;

    /**
     * 访问数量
     */
    public int vistCount;

    /**
     * Starts all three counts at 0 for the given post id.
     */
    public PostExProperty(long postId) {
        this.postId = postId;
    }

    /**
     * Copies only the present fields; absent counts stay 0.
     */
    public PostExProperty(LZModelsPtlbuf.postExProperty postExProperty) {
        if (postExProperty.hasPostId()) {
            this.postId = postExProperty.getPostId();
        }
        if (postExProperty.hasCommentCount()) {
            this.commentCount = postExProperty.getCommentCount();
        }
        if (postExProperty.hasLaudCount()) {
            this.laudCount = postExProperty.getLaudCount();
        }
        if (postExProperty.hasVistCount()) {
            this.vistCount = postExProperty.getVistCount();
        }
    }
}
