package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * A comment on a trend, or a reply to another comment (toUser); meHasLike is 1 when this user liked it.
 */
public class TrendComment implements Item {
    public long id;
    public SimpleUser user;
    public String content;
    public long createTime;
    public SimpleUser toUser;
    public long originId;
    public String originContent;
    public String targetId;
    public TrendLikeInfo likeInfo;
    public int meHasLike;

    public TrendComment() {
    }

    public TrendComment(LZModelsPtlbuf.trendComment comment) {
        id = comment.getId();
        content = comment.getContent();
        createTime = comment.getCreateTime();
        originId = comment.getOriginId();
        originContent = comment.getOriginContent();
        targetId = comment.getTargetId();
        meHasLike = comment.getMeHasLike();
        if (comment.hasUser()) {
            user = new SimpleUser(comment.getUser());
        }
        if (comment.hasToUser()) {
            toUser = new SimpleUser(comment.getToUser());
        }
        if (comment.hasLikeCount()) {
            likeInfo = new TrendLikeInfo();
            likeInfo.likeCount = comment.getLikeCount();
        }
    }
}
