/*
 * Holds a post's topic data copied from the protocol theme message, plus one permission check over
 * themeOperateFlag.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class PostThemeProperty {

    /**
     * 话题描述
     */
    public String title;

    /**
     * 打卡每日时间
     */
    public long postDate;

    /**
     * 层级
     */
    public int level;

    /**
     * 话题样式
     */
    public int topicMode;

    public int punchCount;

    /**
     * 话题操作权限
     */
    public int themeOperateFlag;

    /**
     * 话题副标题和数量提示
     */
    public String punchTip;


    /**
     * Copies each field only when present, so absent strings stay null and absent numbers stay 0.
     */
    public PostThemeProperty(LZModelsPtlbuf.postThemeProperty postThemeProperty) {
        if (postThemeProperty.hasTitle()) {
            this.title = postThemeProperty.getTitle();
        }
        if (postThemeProperty.hasPostDate()) {
            this.postDate = postThemeProperty.getPostDate();
        }
        if (postThemeProperty.hasLevel()) {
            this.level = postThemeProperty.getLevel();
        }
        if (postThemeProperty.hasTopicMode()) {
            this.topicMode = postThemeProperty.getTopicMode();
        }
        if (postThemeProperty.hasPunchCount()) {
            this.punchCount = postThemeProperty.getPunchCount();
        }
        if (postThemeProperty.hasThemeOperateFlag()) {
            this.themeOperateFlag = postThemeProperty.getThemeOperateFlag();
        }
        if (postThemeProperty.hasPunchTip()) {
            this.punchTip = postThemeProperty.getPunchTip();
        }
    }

    /** 是否有话题操作权限  */
    public boolean hasOperateFlag() {
        // Any positive flag grants permission: 2 gives true, while 0 or a negative value gives
        // false.
        return themeOperateFlag > 0;
    }
}
