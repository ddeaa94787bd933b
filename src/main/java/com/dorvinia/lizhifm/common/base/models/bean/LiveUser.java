/*
 * Represents a user inside a live room, built from the protocol message, from a bare id, or from
 * the uid of the logged-in session. isLoginUser compares an id with the session's uid.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 直播间里的用户
 */
public class LiveUser {
    public long id;
    public String portrait;
    public List<BadgeImage> icons = new ArrayList<>();
    public String name;
    public int gender;
    public long bubbleEffectId;
    public LiveUser() {
    }
    public LiveUser(long id) {
        this.id = id;
    }

    /**
     * 当前登录用户
     */
    public static LiveUser loginLiveUser() {
        return new LiveUser(SessionDbHolder.getSessionDb().getUid());
    }

    public static boolean isLoginUser(long userId) {
        // The userId > 0 test means 0 and negative ids never count as the login user, even if the
        // session uid is also 0.
        return userId > 0 && userId == SessionDbHolder.getSessionDb().getUid();
    }

    public LiveUser(LZModelsPtlbuf.liveUser src) {
        LiveUser dst = this;
        if (src.hasId()) dst.id = src.getId();
        if (src.hasPortrait()) dst.portrait = src.getPortrait();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasGender()) dst.gender = src.getGender();
        if (src.hasBubbleEffectId()) dst.bubbleEffectId = src.getBubbleEffectId();
    }
}
