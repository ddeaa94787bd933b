/*
 * Builds a text-and-voice post entry from a Post. buildTheme pairs the intro with the first short
 * audio clip and an optional theme title and time. The Post constructor reads counts from nested
 * properties, using 0 for a missing one, and passes them by position to BasePostItem.
 */
package com.dorvinia.lizhifm.station.detail.data;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextVoiceItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;

public class TextVoicePostItem extends BasePostItem {

    /**
     * Positional mapping: punchProperty.duration goes into punchCount, commentCount into exFlag,
     * laudCount into exCount, and themeProperty.punchCount into themeValue.
     */
    public TextVoicePostItem(Post post, PostLaudCommentInfo postLaudCommentInfo) {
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

    public TextVoicePostItem(@NonNull long stationId, @NonNull long postId, @NonNull UserPlus user,
                             @NonNull SimpleTextVoiceItem theme, @NonNull long createTime,
                             @NonNull int punchCount, @NonNull int exFlag, @NonNull int exCount,
                             @NonNull int themeValue, @NonNull int flags, @NonNull String shareUrl, @NonNull int role, PostLaudCommentInfo postLaudCommentInfo) {
        super(stationId, postId, user, theme, createTime, punchCount, exFlag, exCount, themeValue,
                flags, shareUrl, role, postLaudCommentInfo);
    }

    /**
     * Photos are not read here even when the Post has them. Only the intro and the first clip from
     * shortAudioList go into the item, and a null list gives a null clip.
     */
    public static SimpleTextVoiceItem buildTheme(Post post) {
        // 判断是否是主题贴
        boolean isTheme = post.themeProperty != null ? post.themeProperty.topicMode == 1 : false;
        long themeTime = 0;
        String themeTitle = "";
        SimpleTextVoiceItem voiceItem;  // 文字+语音贴
        // Title and time are filled only when topicMode is 1 (a theme post). Otherwise they are "" and 0; both
        // branches call the same constructor.
        if (isTheme) {
            // isTheme guarantees that themeProperty is non-null on this branch.
            themeTime = post.themeProperty != null ? post.themeProperty.postDate : 0;
            themeTitle = post.themeProperty != null ? post.themeProperty.title : "";
            voiceItem = new SimpleTextVoiceItem(
                    post.intro,
                    post.shortAudioList != null ? post.shortAudioList.get(0) : null,
                    themeTitle,
                    themeTime
            );
        } else {
            voiceItem = new SimpleTextVoiceItem(
                    post.intro,
                    post.shortAudioList != null ? post.shortAudioList.get(0) : null,
                    themeTitle,
                    themeTime
            );
        }
        return voiceItem;
    }
}
