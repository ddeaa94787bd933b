/*
 * Copies a seat in a voice chat room from protobuf and decodes its state bits.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import me.drakeet.multitype.Item;

/**
 * 声聊房的座位：类型 1 主持，2 VIP，3 普通
 */
public class VoiceChatSeat implements Item {
    public int type;
    public int seat;
    public int agoraUid;
    public SimpleUser user;
    /** 位 1：座位被锁；位 2：麦被关 */
    public int state;
    /**
     * Tests the bit with value 1; for example state 3 means a locked seat and a muted mic, so this
     * and isMicDisable both return true.
     */
    public boolean isSeatDisable() {
        return (state & 1) != 0;
    }

    /**
     * Tests the bit with value 2; state 2 gives an open seat with the mic off.
     */
    public boolean isMicDisable() {
        return (state & 2) != 0;
    }

    public static VoiceChatSeat copyFrom(LZGamePtlbuf.voiceChatSeat src) {
        VoiceChatSeat dst = new VoiceChatSeat();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasSeat()) dst.seat = src.getSeat();
        if (src.hasAgoraUid()) dst.agoraUid = src.getAgoraUid();
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        if (src.hasState()) dst.state = src.getState();
        return dst;
    }
}
