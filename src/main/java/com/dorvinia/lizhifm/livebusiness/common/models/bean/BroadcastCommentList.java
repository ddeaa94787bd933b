/*
 * Turns a broadcast-comments response into a list of BroadcastComment beans, keeping the server's
 * order.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class BroadcastCommentList {
    public List<BroadcastComment> comments;

    /**
     * Starting with an empty list means comments is never null, even when the response has no
     * items.
     */
    public BroadcastCommentList() {
        comments = new ArrayList<>();
    }

    public static BroadcastCommentList fromProto(LZModelsPtlbuf.responseLiveBroadcastCommentsData proto) {
        BroadcastCommentList bean = new BroadcastCommentList();
        // With zero items the loop is skipped and the empty list from the constructor is returned.
        if (proto.getBroadcastCommentsCount() > 0) {
            for (LZModelsPtlbuf.broadcastComment item : proto.getBroadcastCommentsList()) {
                BroadcastComment br = BroadcastComment.fromProto(item);
                bean.comments.add(br);
            }
        }
        return bean;
    }
}
