/*
 * Models one fun-mode seat from its protocol message, plus data the client adds later. from copies
 * the server fields. user, likeMoment, both team-war flags and the gift effects are left for
 * callers to set, and the gift effects start as an empty list.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import me.drakeet.multitype.Item;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐模式麦位：位置、状态、上麦用户与收到的礼物特效
 */
public class FunSeat implements Item {
    public int seatIndex;
    public int index;
    public String name;
    /** 3 and 4: a user is on the seat */
    public int status;
    public long userId;
    public int speakerId;
    public int speakStatus;
    public boolean locked;
    public int seatType;
    public int score;
    public long timestamp;
    public boolean isHost;
    public boolean teamWar;
    public boolean teamWarFlag;
    public LiveUser user;
    public LiveFunGuestLikeMoment likeMoment;
    private List<LiveGiftEffect> giftEffects = new ArrayList<>();

    /**
     * A null message yields null, so callers must check the result before using it.
     */
    public static FunSeat from(LZModelsPtlbuf.liveFunSeat proto) {
        if (proto == null) {
            return null;
        }
        FunSeat seat = new FunSeat();
        seat.seatIndex = proto.getSeatIndex();
        // index mirrors seatIndex only at creation, and later changes to either field are not kept
        // in step.
        seat.index = seat.seatIndex;
        seat.status = proto.getStatus();
        seat.userId = proto.getUserId();
        seat.speakerId = proto.getSpeakerId();
        seat.speakStatus = proto.getSpeakStatus();
        seat.locked = proto.getLocked();
        seat.seatType = proto.getSeatType();
        seat.score = proto.getScore();
        seat.timestamp = proto.getTimestamp();
        seat.isHost = proto.getIsHost();
        seat.name = proto.getName();
        return seat;
    }

    /**
     * A seat is active while its user is on it and not muted.
     */
    public boolean isActive() {
        // True only when status is exactly 3 and userId is positive. Status 4 with userId 7 gives
        // false, and so does status 3 with userId 0.
        return status == 3 && userId > 0;
    }

    public List<LiveGiftEffect> getGiftEffects() {
        return giftEffects;
    }

    /**
     * Stores the given reference as it is, so passing null makes getGiftEffects return null.
     */
    public void setGiftEffects(List<LiveGiftEffect> giftEffects) {
        this.giftEffects = giftEffects;
    }
}
