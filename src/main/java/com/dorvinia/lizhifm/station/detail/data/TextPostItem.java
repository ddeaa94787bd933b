/*
 * Builds a text-only post entry from a Post. buildTheme wraps the intro with a theme title and
 * time. The Post constructor reads counts from nested properties, using 0 when one is null, and
 * passes everything by position to BasePostItem.
 */
package com.dorvinia.lizhifm.station.detail.data;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;

public class TextPostItem extends BasePostItem {

    /**
     * As in the other post types, duration fills punchCount, commentCount fills exFlag, laudCount
     * fills exCount and themeProperty.punchCount fills themeValue.
     */
    public TextPostItem(Post post, PostLaudCommentInfo postLaudCommentInfo) {
        this(
                post.stationId,
                post.postId,
                post.user,
                buildTheme(post),
                post.createTime,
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

    public TextPostItem(@NonNull long stationId, @NonNull long postId, @NonNull UserPlus user,
                        @NonNull SimpleTextItem theme, @NonNull long createTime,
                        @NonNull int punchCount, @NonNull int exFlag, @NonNull int exCount,
                        @NonNull int themeValue, @NonNull int flags, @NonNull String shareUrl, @NonNull int role,   PostLaudCommentInfo postLaudCommentInfo) {
        super(stationId, postId, user, theme, createTime, punchCount, exFlag, exCount, themeValue, flags, shareUrl, role, postLaudCommentInfo);
    }

    /**
     * A theme post (topicMode 1) carries the theme title and postDate; any other post gets an
     * empty title and time 0.
     */
    public static SimpleTextItem buildTheme(Post post) {
        // 判断是否是主题贴
        boolean isTheme = post.themeProperty != null ? post.themeProperty.topicMode == 1 : false;
        String themeTitle = "";
        // Both branches overwrite this -1 start value, so it never reaches SimpleTextItem.
        long themeTime = -1;
        SimpleTextItem simpleTextItem;
        // 普通文字贴
        if (isTheme) {
            themeTitle = post.themeProperty != null ? post.themeProperty.title : "";
            themeTime = post.themeProperty != null ? post.themeProperty.postDate : 0;
            simpleTextItem = new SimpleTextItem(post.intro, themeTitle, themeTime);
        }
        else {
            themeTitle = "";
            themeTime = 0;
            simpleTextItem = new SimpleTextItem(post.intro, themeTitle, themeTime);
        }
        return simpleTextItem;
    }
}
