/*
 * Holds the fields shared by every post entry in a multitype list and answers questions about a
 * post from them. getSimpleTextType picks a layout key from the parts a Post contains. The flag
 * helpers read and change bits of flags: bit 1 marks top, bit 2 locked and bit 4 hidden. isOwner
 * compares the poster with the signed-in session user.
 */
package com.dorvinia.lizhifm.station.detail.data;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.detail.data.items.DetailItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;

import me.drakeet.multitype.Item;

public abstract class BasePostItem implements Item {

    @NonNull public long stationId;        // 电台id
    @NonNull public long postId;         // 文章id
    @NonNull public UserPlus user;         // 发布者
    @NonNull public DetailItem theme;      //  类型
    @NonNull public long createTime; // 发布时间
    @NonNull public int punchCount;        // 打卡数
    @NonNull public int exFlag;         // exProperty中的flag
    @NonNull public int exCount;
    @NonNull public int themeValue;           // 文章的附加值
    @NonNull public int flags;                // 文章是否置顶，锁住等标识
    @NonNull public String shareUrl; // 分享URL
    @NonNull public int  role;//用户角色

    public PostLaudCommentInfo postExtra;// 文章的点赞评论人信息

    public BasePostItem(@NonNull long stationId, @NonNull long postId, @NonNull UserPlus user,
               @NonNull DetailItem theme, @NonNull long createTime,
               @NonNull int punchCount, @NonNull int exFlag, @NonNull int exCount,
               @NonNull int themeValue, @NonNull int flags, @NonNull String shareUrl, @NonNull int role, PostLaudCommentInfo postExtra) {
        this.stationId = stationId;
        this.postId = postId;
        this.user = user;
        this.theme = theme;
        this.createTime = createTime;
        this.punchCount = punchCount;
        this.exFlag = exFlag;
        this.exCount = exCount;
        this.themeValue = themeValue;
        this.flags = flags;
        this.shareUrl = shareUrl;
        this.role = role;
        this.postExtra = postExtra;
    }


    /**
     * Text counts as present whenever intro is non-null, even if it is empty. The checks run from
     * most parts to fewest, so a post with all three gets the combined key. Any post without text,
     * such as one with only images, falls through to simple_text.
     */
    public static String getSimpleTextType(Post post) {
        boolean hasText = post.intro != null;
        boolean hasImage = post.photos != null && post.photos.size() > 0;
        boolean hasVoice = post.shortAudioList != null && post.shortAudioList.size() > 0;

        if (hasText && hasImage && hasVoice) {
            return "simple_text_image_voice";
        } else if (hasText && hasVoice) {
            return "simple_text_voice";
        } else if (hasText && hasImage) {
            return "simple_text_image";
        } else {
            return "simple_text";
        }
    }

    public boolean isTop() {
        return (flags & 1) > 0;
    }

    public boolean isLocked() {
        return (flags & 2) > 0;
    }

    public boolean isOwner() {
        // Reads the uid from the session database on each call and needs user and user.user to be
        // non-null.
        return SessionDbHolder.getSessionDb().getUid() == user.user.userId;
    }

    public boolean isHidden() {
        return (flags & 4) > 0;
    }

    public void setTop(boolean isTop) {
        if (isTop) {
            flags |= 1;
        } else {
            // Example: flags 3 (top and locked) becomes 3 & 0xfe = 2, so locked stays set.
            flags &= 0xfe;
        }
    }

    public void lock() {
        flags |= 2;
    }

    public void unlock() {
        // ~2 clears only bit 2, so top and hidden are kept.
        flags &= ~2;
    }

}
