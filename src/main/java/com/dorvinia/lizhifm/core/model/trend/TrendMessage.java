package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

import java.util.ArrayList;

/**
 * A message of the trend message list: a comment (with its comment), a like (type 2, with who
 * liked) or a forward of a trend, shown with the trend's cover image or text.
 */
public class TrendMessage implements Item {
    public long msgId;
    public long trendId;
    public int type;
    public int state;
    public long timestamp;
    public String coverImage;
    public String coverContent;
    public TrendComment comment;
    public TrendLikeInfo likeInfo = new TrendLikeInfo();
    public Trend trendInfo;
    public SimpleUser trendAuthor;

    /** Starts with an empty like info, which TrendMessageDao fills from a stored row. */
    public TrendMessage() {
    }

    public TrendMessage(LZModelsPtlbuf.trendMessage message) {
        msgId = message.getMsgId();
        trendId = message.getTrendId();
        type = message.getType();
        state = message.getState();
        timestamp = message.getTimestamp();
        coverImage = message.getCoverImage();
        coverContent = message.getCoverContent();
        if (message.hasComment()) {
            comment = new TrendComment(message.getComment());
        }
        if (message.hasLikeCount() || message.getLikeUsersCount() > 0) {
            likeInfo = new TrendLikeInfo();
            likeInfo.likeCount = message.getLikeCount();
            likeInfo.likeUsers = new ArrayList<>();
            for (LZModelsPtlbuf.simpleUser user : message.getLikeUsersList()) {
                likeInfo.likeUsers.add(new SimpleUser(user));
            }
        }
        if (message.hasTrendInfo()) {
            trendInfo = new Trend(message.getTrendInfo());
        }
        if (message.hasTrendAuthor()) {
            trendAuthor = new SimpleUser(message.getTrendAuthor());
        }
    }
}
