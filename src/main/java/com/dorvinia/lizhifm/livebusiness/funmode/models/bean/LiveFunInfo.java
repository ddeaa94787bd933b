/*
 * Holds a snapshot of a fun-mode live room converted from the liveFunData protocol message, and
 * answers whether the logged-in user sits on one of its seats. fromProto fills each field only
 * when the message carries it and converts nested parts through their own from methods. While
 * copying seats, it also picks the host's speaker id out of the seat list. findCurrentUserSeat
 * reads the user id from the session store and scans the seats, and isOnSeat builds on it by also
 * asking the found seat whether it is active.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveFunInfo {
    public LiveFunSwitch funSwitch;
    public long liveId;
    public long timestamp;
    public LiveFunLikeMomentBean likeMoment;
    public List<FunSeat> seats;
    public LiveFunTeamWar teamWar;
    /**
     * The host's place in the call channel, taken from the host's seat; null when no seat is the
     * host's.
     */
    public Identity identity;

    public static class Identity {
        /**
         * The host's speaker id in the call channel.
         */
        public int uniqueId;
    }

    /**
     * Returns null for a null message. Otherwise, fields absent from the message keep Java
     * defaults (0 or null), so seats stays null rather than empty when the message has no seats,
     * and seats that FunSeat.from turns into null are skipped.
     */
    public static LiveFunInfo fromProto(LZModelsPtlbuf.liveFunData proto) {
        LiveFunInfo liveFunInfo = new LiveFunInfo();
        if (proto == null) {
            return null;
        }
        if (proto.hasFunSwitch()) {
            liveFunInfo.funSwitch = LiveFunSwitch.from(proto.getFunSwitch());
        }
        if (proto.hasLiveId()) {
            liveFunInfo.liveId = proto.getLiveId();
        }
        if (proto.hasTimestamp()) {
            liveFunInfo.timestamp = proto.getTimestamp();
        }
        if (proto.hasLikeMoment()) {
            liveFunInfo.likeMoment = LiveFunLikeMomentBean.from(proto.getLikeMoment());
        }
        if (proto.getSeatsCount() > 0) {
            liveFunInfo.seats = new ArrayList<>();
            List<LZModelsPtlbuf.liveFunSeat> seats = proto.getSeatsList();
            for (LZModelsPtlbuf.liveFunSeat seat : seats) {
                FunSeat funSeat = FunSeat.from(seat);
                if (funSeat != null) {
                    liveFunInfo.seats.add(funSeat);
                    // Each host seat replaces identity, so with two host seats the later one in
                    // the list wins.
                    if (funSeat.isHost) {
                        liveFunInfo.identity = new Identity();
                        liveFunInfo.identity.uniqueId = funSeat.speakerId;
                    }
                }
            }
        }
        if (proto.hasTeamWar()) {
            liveFunInfo.teamWar = LiveFunTeamWar.from(proto.getTeamWar());
        }

        return liveFunInfo;
    }


    public boolean isOnSeat() {
        FunSeat seat = findCurrentUserSeat();
        return seat != null && seat.isActive();
    }

    @Nullable
    public FunSeat findCurrentUserSeat() {
        // When no one is logged in, uid stays 0, so only a seat whose userId is 0 can match below.
        long uid = 0;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            uid = SessionDbHolder.getSessionDb().getUid();
            if (uid == 0) {
                return null;
            }
        }
        if (seats != null && !seats.isEmpty()) {
            // first seat in state 3 that belongs to the current user
            for (FunSeat seat : seats) {
                if (seat.status == 3 && uid == seat.userId) {
                    return seat;
                }
            }
        }
        return null;
    }


}
