/*
 * Builds LiveFunInfo from a liveFunData proto, stores it in the FunModeManager singleton under its
 * live id, and reads back getUniqueId. Each test removes its entry at the end, so the shared
 * manager does not carry it into the next test.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;

/**
 * The fun room's host identity (the host's speaker id in the call channel, which the seat view
 * matches against the speakers) comes from the seat marked as the host's.
 */
public class LiveFunInfoTest {

    /**
     * Every seat gets status 3; only the index, user id, speaker id and host flag vary.
     */
    private static LZModelsPtlbuf.liveFunSeat seat(int index, long userId, int speakerId, boolean host) {
        return LZModelsPtlbuf.liveFunSeat.newBuilder().setSeatIndex(index).setUserId(userId)
                .setSpeakerId(speakerId).setIsHost(host).setStatus(3).build();
    }

    @Test
    public void hostSeatGivesTheRoomsUniqueId() {
        LiveFunInfo info = LiveFunInfo.fromProto(LZModelsPtlbuf.liveFunData.newBuilder().setLiveId(7L)
                .addSeats(seat(0, 11L, 101, false))
                .addSeats(seat(1, 12L, 102, true))
                .build());
        FunModeManager.getInstance().putUserInfo(7L, info);
        // The seats carry speaker ids 101 (not host) and 102 (host). The result is 102, so the id
        // comes from the host seat, not the first seat.
        assertEquals(102, FunModeManager.getInstance().getUniqueId(7L));
        FunModeManager.getInstance().removeUserInfo(7L);
    }

    @Test
    public void noHostSeatLeavesNoIdentity() {
        LiveFunInfo info = LiveFunInfo.fromProto(LZModelsPtlbuf.liveFunData.newBuilder().setLiveId(8L)
                .addSeats(seat(0, 11L, 101, false))
                .build());
        assertNull(info.identity);
        FunModeManager.getInstance().putUserInfo(8L, info);
        // With no host seat the identity stays null, and the manager then reports 0.
        assertEquals(0, FunModeManager.getInstance().getUniqueId(8L));
        FunModeManager.getInstance().removeUserInfo(8L);
    }
}
