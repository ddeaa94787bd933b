package com.dorvinia.lizhifm.station.postinfo.models.datacenter;

import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the comments loaded on the post info page by comment id, so the comment menu can look
 * up the comment it was opened for.
 */
public class PostInfoDataCenter {

    private static final PostInfoDataCenter INSTANCE = new PostInfoDataCenter();

    private final Map<Long, PostComment> commentItems = new ConcurrentHashMap<>();

    public static PostInfoDataCenter getInstance() {
        return INSTANCE;
    }

    public void putCommentItems(List<PostComment> comments) {
        for (PostComment comment : comments) {
            commentItems.put(comment.id, comment);
        }
    }

    public PostComment getCommentItem(long commentId) {
        return commentItems.get(commentId);
    }
}
