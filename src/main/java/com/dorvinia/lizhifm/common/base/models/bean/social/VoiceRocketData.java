/*
 * Rocket state for a voice chat room: how many members are needed, whether the rocket can be used,
 * and a countdown. It is built either from the whole room message or from the rocket message
 * alone, and isBanned reads the ban flag.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

public class VoiceRocketData {

    public static final int OPERATION_ENABLE = 0; // 可以点火
    public static final int OPERATION_BAN = 1; // 禁止点火

    public long limitMemberCount; // 目前点火需要的人数
    public int banOperation; // 是否可以点火 0点火 1禁止点火
    public int countDown; // 倒计时时间

    /**
     * Returns an object even when src has no rocket. In that case every field stays 0, which reads
     * as OPERATION_ENABLE.
     */
    public static VoiceRocketData copyFrom(LZGamePtlbuf.voiceChatRoomData src) {
        VoiceRocketData dst = new VoiceRocketData();
        if (src.hasRocket()) {
            dst.limitMemberCount = src.getRocket().getLimitMemberCount();
            dst.banOperation = src.getRocket().getBanOperation();
            dst.countDown = src.getRocket().getCountdown();
        }
        return dst;
    }

    public static VoiceRocketData copyFrom(LZGamePtlbuf.voiceRocketData src) {
        VoiceRocketData dst = new VoiceRocketData();
        dst.limitMemberCount = src.getLimitMemberCount();
        dst.banOperation = src.getBanOperation();
        dst.countDown = src.getCountdown();
        return dst;
    }


    /**
     * Only the value 1 counts as banned. Any other banOperation value, including unknown ones,
     * reads as not banned.
     */
    public boolean isBanned() {
        return banOperation == OPERATION_BAN;
    }

}
