/*
 * Builds a text-and-image post entry from a Post, holding the intro, the photo list and an
 * optional theme title and time. The Post constructor reads nested properties with null checks, so
 * a missing punch, ex or theme property gives 0 instead of failing, and it passes the values by
 * position to BasePostItem.
 */
package com.dorvinia.lizhifm.station.detail.data;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextImageItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;

/**
 * 图文帖子
 */
public class TextImagePostItem extends BasePostItem {

    /**
     * Positional mapping: punchProperty.duration goes into punchCount, commentCount into exFlag,
     * laudCount into exCount, and themeProperty.punchCount into themeValue. buildTheme runs while
     * the arguments are evaluated, before the super call.
     */
    public TextImagePostItem(Post post, PostLaudCommentInfo postLaudCommentInfo) {
        this(post.stationId, post.postId, post.user, buildTheme(post), post.createTime,
                post.punchProperty != null ? post.punchProperty.duration : 0,
                post.exProperty != null ? post.exProperty.commentCount : 0,
                post.exProperty != null ? post.exProperty.laudCount : 0,
                post.themeProperty != null ? post.themeProperty.punchCount : 0,
                post.flag,
                post.shareUrl,
                post.role,
                postLaudCommentInfo
        );
    }

    public TextImagePostItem(@NonNull long stationId, @NonNull long postId, @NonNull UserPlus user,
                             @NonNull SimpleTextImageItem theme, @NonNull long createTime,
                             @NonNull int punchCount, @NonNull int exFlag, @NonNull int exCount,
                             @NonNull int themeValue, @NonNull int flags, @NonNull String shareUrl, @NonNull int role,  PostLaudCommentInfo postLaudCommentInfo) {
        super(stationId, postId, user, theme, createTime, punchCount, exFlag, exCount, themeValue,
                flags, shareUrl, role, postLaudCommentInfo);
    }

    /**
     * Title and time come from themeProperty only when its topicMode is 1 (a theme post). Otherwise they are "" and 0.
     */
    public static SimpleTextImageItem buildTheme(Post post) {
        // 判断是否是主题贴
        boolean isTheme = post.themeProperty != null ? post.themeProperty.topicMode == 1 : false;
        long themeTime = 0;
        String themeTitle = "";
        SimpleTextImageItem textImageItem;  // 普通画贴
        if (isTheme) {
            // isTheme is true only when themeProperty is non-null, so the fallbacks on this branch
            // are never used.
            themeTime = post.themeProperty != null ? post.themeProperty.postDate : 0;
            themeTitle = post.themeProperty != null ? post.themeProperty.title : "";
            textImageItem = new SimpleTextImageItem(post.intro, post.photos, themeTitle, themeTime);
        } else {
            textImageItem = new SimpleTextImageItem(post.intro, post.photos, themeTitle, themeTime);
        }
        return textImageItem;
    }
}
