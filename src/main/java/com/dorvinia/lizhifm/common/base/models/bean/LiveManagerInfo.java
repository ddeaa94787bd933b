/*
 * Turns live-room manager entries from the business protocol into read-only value objects. The
 * constructor copies the fields the message carries, and createList maps a whole list in order.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间管理员
 */
public class LiveManagerInfo {
    private long userId;
    private String name;
    private String portrait;

    public LiveManagerInfo(LZLiveBusinessPtlbuf.liveManagerInfo src) {
        if (src.hasUserId()) userId = src.getUserId();
        if (src.hasName()) name = src.getName();
        if (src.hasPortrait()) portrait = src.getPortrait();
    }

    public static List<LiveManagerInfo> createList(List<LZLiveBusinessPtlbuf.liveManagerInfo> list) {
        List<LiveManagerInfo> result = new ArrayList<>();
        // A null list yields an empty list, so callers never get null back.
        if (list != null) {
            for (LZLiveBusinessPtlbuf.liveManagerInfo item : list) {
                result.add(new LiveManagerInfo(item));
            }
        }
        return result;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
