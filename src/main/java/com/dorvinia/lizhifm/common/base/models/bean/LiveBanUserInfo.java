/*
 * A muted user of a live room, with id, name, portrait and ban tips read from the protocol
 * message. A helper turns a whole protocol list into these objects, and getters give read-only
 * access.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间被禁言的用户
 */
public class LiveBanUserInfo {
    private long userId;
    private String name;
    private String portrait;
    private String banTips;

    /**
     * Fields missing from the message keep their defaults: 0 for the id and null for the strings.
     */
    public LiveBanUserInfo(LZLiveBusinessPtlbuf.liveBanUserInfo src) {
        if (src.hasUserId()) userId = src.getUserId();
        if (src.hasName()) name = src.getName();
        if (src.hasPortrait()) portrait = src.getPortrait();
        if (src.hasBanTips()) banTips = src.getBanTips();
    }

    public static List<LiveBanUserInfo> createList(List<LZLiveBusinessPtlbuf.liveBanUserInfo> list) {
        List<LiveBanUserInfo> result = new ArrayList<>();
        // A null input gives an empty list instead of null, so callers can iterate the result
        // directly; each item is converted in order.
        if (list != null) {
            for (LZLiveBusinessPtlbuf.liveBanUserInfo item : list) {
                result.add(new LiveBanUserInfo(item));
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

    public String getBanTips() {
        return banTips;
    }}
