/*
 * Holds the data for one live card: type, position, count, title and two attached items, plus an
 * enabled flag that callers can change after construction.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;

public class LiveCardInfo {
    public int type;
    public int position;
    public int count;
    public String title;
    public LiveEmotion liveInfo;
    public LiveFunctionItem statInfo;
    public boolean enabled;

    /**
     * The mainTitle argument is stored as title, and every new card starts with enabled set to
     * true whatever the other arguments are.
     */
    public LiveCardInfo(int type, int position, int count, String mainTitle, LiveEmotion liveInfo, LiveFunctionItem statInfo) {
        this.type = type;
        this.position = position;
        this.title = mainTitle;
        this.count = count;
        this.liveInfo = liveInfo;
        this.statInfo = statInfo;
        this.enabled = true;
    }
}
