/*
 * Holds one live-room comment, built either from the protobuf liveComment or field by field for a
 * comment composed on this device. The protobuf constructor copies a field only when the message
 * has it, so absent fields keep Java defaults (0, false or null). The type tests read the int
 * type: isNoticeType checks for exactly 32, and isEmotionType tests bit 4. hasMedia accepts either
 * a server image or a local media pick. getEffectId falls back to 0 when no comment effect is
 * attached.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotionMsg;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 直播间评论实体
 *
 */
public class LiveComment implements Item {

    public long localId;

    public long id;
    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean isDeleted = false;

    /**
     * {@link LZModelsPtlbuf.liveComment#content}
     */
    public String content;

    public LiveEmotionMsg emotionMsg;

    /**
     * {@link LZModelsPtlbuf.liveComment#createTime}
     */
    public long createTime;

    /**
     * {@link LZModelsPtlbuf.liveComment#type}
     */
    @GuideType
    public int type;

    /**
     * {@link LZModelsPtlbuf.liveComment#user}
     */
    public LiveUser user;

    /**
     * {@link LZModelsPtlbuf.liveComment#image}
     */
    public DetailImage image;

    public List<AtUser> atUsers;

    /**
     * SendLiveCommentTask builds an upload descriptor only when this flag is set and media is
     * non-null.
     */
    public boolean hasPhoto = false;

    /**
     * Locally picked picture; its size, width, height, origin flag, format and display path become
     * the upload descriptor sent with the comment.
     */
    public BaseMedia media;

    public boolean isLocal = false;
    public boolean isSending = false;
    public long sortIndex = 0;
    public int fetchStatus = 0;
    public int sendStatus = 0;

    public int extraFlags;

    public long extraId;

    public CommentEffect commentEffect;

    public long bubbleEffectId;

    /** Colour of the comment's text when it has no bubble effect. */
    public int textColor;

    /** 2: the picture was deleted and shows a placeholder. */
    public int imageStatus;

    public LiveComment() {

    }

    /**
     * Fields missing from the message keep their defaults, e.g. a message without user leaves user
     * null.
     */
    public LiveComment(LZModelsPtlbuf.liveComment comment) {
        if (comment.hasCommentEffect()) {
            this.commentEffect = new CommentEffect(comment.getCommentEffect());
        }

        if (comment.hasContent()) {
            this.content = comment.getContent();
        }

        if (comment.hasCreateTime()) {
            this.createTime = comment.getCreateTime();
        }

        if (comment.hasId()) {
            this.id = comment.getId();
        }

        if (comment.hasType()) {
            this.type = comment.getType();
        }

        if (comment.hasImage()) {
            this.image = new DetailImage(comment.getImage());
        }

        if (comment.hasUser()) {
            this.user = new LiveUser(comment.getUser());
        }

        if (comment.hasEmotionMsg()) {
            this.emotionMsg = LiveEmotionMsg.fromProto(comment.getEmotionMsg());
        }
        // Read without a has-check, so an unset value yields the protobuf default (0 for these
        // ints).
        this.textColor = comment.getTextColor();
        this.imageStatus = comment.getImageStatus();
        // Taken from the same effect message as commentEffect, so bubbleEffectId stays 0 whenever
        // commentEffect is null.
        if (comment.hasCommentEffect()) {
            this.bubbleEffectId = comment.getCommentEffect().getBubbleEffectId();
        }
    }

    /**
     * True for a received comment with a server image even when no local media exists.
     */
    public boolean hasMedia() {
        return this.image != null || this.media != null;
    }

    /**
     * 是否是公告类型
     *
     * @return 是否是公告类型
     */
    public boolean isNoticeType() {
        // Equality test, so a type combining 32 with other bits does not count as a notice.
        return type == 32;
    }

    /**
     * 是否是表情类型
     *
     * @return 是否是表情类型
     */
    public boolean isEmotionType() {
        // Bit test on 4, the type SendLiveCommentTask sends an emotion with. 8 (the enter-room and
        // widget text lines) and 32 do not pass.
        return (type & 4) > 0;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns 0 both when there is no effect and when the effect's id is 0.
     */
    public long getEffectId() {
        if (commentEffect == null) {
            return 0;
        } else {
            return commentEffect.effectId;
        }
    }


    /**
     * SOURCE retention drops the annotation at compile time; it only marks type's values for tools
     * and readers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuideType {

    }
}
