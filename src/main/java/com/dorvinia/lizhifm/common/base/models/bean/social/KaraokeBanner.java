/*
 * Holds one karaoke-room gift banner: the sending seat, the receiving seats, the gift and its
 * repeat state.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.util.List;

/**
 * K 歌房送礼横幅
 */
public class KaraokeBanner {
    public VoiceChatSeat mSendSeat;
    public ChatRoomGiftRepeatStatus mChatRoomGiftRepeatStatus;
    public VoiceChatRoomGift mGift;
    public List<VoiceChatSeat> mReceiveSeats;
    public String mEventId;
    public int mSenderType;
    /** 横幅展示时长（毫秒） */
    public static final long SHOW_DURATION = 3000L;

    /**
     * Always the fixed 3000 ms, whatever the banner holds.
     */
    public long getNextDelay() {
        return SHOW_DURATION;
    }
}
