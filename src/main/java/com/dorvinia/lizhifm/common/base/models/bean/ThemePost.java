/*
 * Holds a theme post built field by field from the protocol message, and derives lock, delete and
 * punch permissions from bits of contentFlag. canPunch depends only on the lock bit.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import me.drakeet.multitype.Item;
/**
 * 电台主题下的帖子
 */
public class ThemePost implements Item {
    public static final int THEME_POST_PUNCH_NORMAL_POST = 0;
    public long stationId;
    public int mode;
    public long postId;
    public String intro;
    public String title;
    public String cover;
    public int punchType;
    public int contentFlag;
    public String coverDesc;
    public long postTime;
    /** contentFlag 位 1：已锁定；位 2：可删除 */
    public boolean isLock() {
        // For example, contentFlag 3 makes isLock and canDelete both true and canPunch false.
        // contentFlag 2 makes only canDelete true, so punching stays allowed.
        return (contentFlag & 1) != 0;
    }

    public boolean canDelete() {
        return (contentFlag & 2) != 0;
    }

    /** A locked theme takes no more punches. */
    public boolean canPunch() {
        return !isLock();
    }

    public ThemePost() {
    }

    /**
     * Fields the message lacks keep 0 or null, so a missing contentFlag means unlocked and not
     * deletable.
     */
    public ThemePost(LZModelsPtlbuf.themePost src) {
        ThemePost dst = this;
        if (src.hasStationId()) dst.stationId = src.getStationId();
        if (src.hasMode()) dst.mode = src.getMode();
        if (src.hasPostId()) dst.postId = src.getPostId();
        if (src.hasIntro()) dst.intro = src.getIntro();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasPunchType()) dst.punchType = src.getPunchType();
        if (src.hasContentFlag()) dst.contentFlag = src.getContentFlag();
        if (src.hasCoverDesc()) dst.coverDesc = src.getCoverDesc();
        if (src.hasPostTime()) dst.postTime = src.getPostTime();
    }
}
