/*
 * Element visibility flags stored as ints. Each isShow method treats any nonzero value as shown,
 * so a default instance hides all five elements.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

public class LiveItemElementsConfig {
    private int title;
    private int username;
    private int tag;
    private int count;
    private int badge;

    public boolean isShowTitle() {
        return title != 0;
    }

    public boolean isShowUserName() {
        return username != 0;
    }

    public boolean isShowTag() {
        return tag != 0;
    }

    public boolean isShowCount() {
        return count != 0;
    }

    public boolean isShowBadge() {
        return badge != 0;
    }
}
