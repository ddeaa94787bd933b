/*
 * Copies one gift offered in a voice chat room from protobuf, guarding every field with its has
 * check so omitted strings stay null and numbers 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class VoiceChatRoomGift {
    /**
     * Gift type codes, one int per kind, numbered 0 to 5.
     */
    public static final int GIFT_TYPE_BAN = 0;
    public static final int GIFT_TYPE_SPECIAL = 1;
    public static final int GIFT_TYPE_GOLD = 2;
    public static final int GIFT_TYPE_SMALL = 3;
    public static final int GIFT_TYPE_BIG = 4;
    public static final int GIFT_TYPE_SOILVER = 5;
    public long id;
    public int flag;
    public String name;
    public int goldCoins;
    public String thumbUrl;
    public String badgeText;
    public int coinType;
    public String desc;
    public int ticketCount;

    /**
     * Returns a new gift on each call, so changing one copy does not affect another built from the
     * same message.
     */
    public static VoiceChatRoomGift copyFrom(LZGamePtlbuf.voiceChatRoomGift src) {
        VoiceChatRoomGift dst = new VoiceChatRoomGift();
        if (src.hasId()) dst.id = src.getId();
        if (src.hasFlag()) dst.flag = src.getFlag();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasGoldCoins()) dst.goldCoins = src.getGoldCoins();
        if (src.hasThumbUrl()) dst.thumbUrl = src.getThumbUrl();
        if (src.hasBadgeText()) dst.badgeText = src.getBadgeText();
        if (src.hasCoinType()) dst.coinType = src.getCoinType();
        if (src.hasDesc()) dst.desc = src.getDesc();
        if (src.hasTicketCount()) dst.ticketCount = src.getTicketCount();
        return dst;
    }
}
