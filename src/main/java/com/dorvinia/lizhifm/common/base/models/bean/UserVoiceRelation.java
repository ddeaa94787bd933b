/*
 * A user's relation to one voice, held as two bitmasks: flag holds the values and checkFlag marks
 * which bits are known. Bit 1 is owner, 2 liked, 4 allow play and 8 user liked. Methods named
 * has... test checkFlag, and the other bit tests check flag.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;
import java.util.Locale;

public class UserVoiceRelation implements Serializable {

    private static final long FLAG_OWNER = 1L;
    private static final long FLAG_LIKED = 2L;
    private static final long FLAG_IS_ALLOW_PLAY = 4L;
    private static final long FLAG_USER_LIKED = 8L;

    public long userId; // 用户ID

    public long voiceId; // 节目ID

    /**
     * 1:所有者
     * 2:已经赞过了
     * 4:允许播放
     * 8:用户喜欢
     */
    public long flag;

    public long checkFlag;

    public UserVoiceRelation(long userId, long voiceId, long flag, long checkFlag) {
        this.userId = userId;
        this.voiceId = voiceId;
        this.flag = flag;
        this.checkFlag = checkFlag;
    }

    /**
     * Only fields present in the message are copied; the rest stay 0.
     */
    public UserVoiceRelation(LZModelsPtlbuf.userVoiceRelation copy) {
        if (copy.hasUserId()) {
            this.userId = copy.getUserId();
        }
        if (copy.hasVoiceId()) {
            this.voiceId = copy.getVoiceId();
        }
        if (copy.hasFlag()) {
            this.flag = copy.getFlag();
        }
        if (copy.hasCheckFlag()) {
            this.checkFlag = copy.getCheckFlag();
        }
    }

    public UserVoiceRelation() {

    }

    public boolean hasIsOwner() {
        return (checkFlag & 1) == 1;
    }


    public boolean isOwner() {
        return (flag & 1) == 1;
    }

    public boolean isHasLiked() {
        return (flag & 2) == 2;
    }

    public boolean hasLiked() {
        return (checkFlag & 2) == 2;
    }

    public boolean isAllowPlay() {
        return (flag & 4) == 4;
    }

    public boolean hasAllowPlay() {
        return (checkFlag & 4) == 4;
    }

    public boolean hasUserLiked() {
        return (checkFlag & 8) == 8;
    }

    public boolean isUserLiked() {
        return (flag & 8) == 8;
    }

    /**
     * Marks bit 8 as known and true, e.g. flag 5 and checkFlag 0 become flag 13 and checkFlag 8.
     */
    public void addUserLike() {
        this.checkFlag = this.checkFlag | 8;
        this.flag |= 8;
    }

    /**
     * Marks bit 8 as known but clears its value, e.g. flag 13 becomes 5 while checkFlag keeps 8.
     */
    public void removeUserLike() {
        this.checkFlag |= 8L;
        this.flag &= ~8L;
    }


    /**
     * Same bit 8 test as isUserLiked, applied to a raw flag value.
     */
    public static boolean isUserLike(long flag) {
        return (flag & 8) == 8;
    }

    @Override
    public String toString() {
        // Locale.CHINA fixes digit formatting; checkFlag is left out of the text.
        return String.format(Locale.CHINA, "userId:%d.voiceId:%d,flag:%d", userId, voiceId, flag);
    }
}
