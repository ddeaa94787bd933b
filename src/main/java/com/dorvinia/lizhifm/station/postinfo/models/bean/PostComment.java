/*
 * Holds one comment on a post, converted field by field from the station-comment protocol message,
 * with the author and the replied-to user wrapped as SimpleUser. Absent fields keep their
 * defaults, so receiveUser stays null when the message has none. Instances can be copied through
 * clone.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * @see com.dorvinia.lizhifm.station.postinfo.views.widgets.PostInfoCommentView
 */
public class PostComment implements Cloneable, Item {

    /**
     * 评论id
     */
    public long id;

    /**
     * 用户信息
     */
    public SimpleUser user;

    /**
     * 评论类型
     */
    public int type;

    /**
     * 评论内容
     */
    public String commentContent;

    /**
     * 评论时间
     */
    public long createTime;

    /**
     * 回复用户信息
     */
    public SimpleUser receiveUser;

    /**
     * 状态标记
     */
    public int flag;

    /**
     * 点赞数量
     */
    public int laudCount;

    public PostComment() {

    }

    /**
     * Copies only the fields the message marks present; user and receiveUser each get a fresh
     * SimpleUser wrapper.
     */
    public PostComment(LZModelsPtlbuf.stationComment stationComment) {
        if (stationComment.hasId()) {
            this.id = stationComment.getId();
        }
        if (stationComment.hasUser()) {
            this.user = new SimpleUser(stationComment.getUser());
        }
        if (stationComment.hasType()) {
            this.type = stationComment.getType();
        }
        if (stationComment.hasCommentContent()) {
            this.commentContent = stationComment.getCommentContent();
        }
        if (stationComment.hasCreateTime()) {
            this.createTime = stationComment.getCreateTime();
        }
        if (stationComment.hasReceiveUser()) {
            this.receiveUser = new SimpleUser(stationComment.getReceiveUser());
        }
        if (stationComment.hasFlag()) {
            this.flag = stationComment.getFlag();
        }
        if (stationComment.hasLaudCount()) {
            this.laudCount = stationComment.getLaudCount();
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same user and receiveUser objects
     * with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (PostComment) super.clone();
    }
}
