/*
 * Holds a gift order: the chosen VoiceChatRoomGift, a count to send, and a list of integer gift
 * ids.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;

import java.util.ArrayList;
import java.util.List;

public class GiftOrderInfo {
    public List<Integer> giftIds = new ArrayList<Integer>();

    public VoiceChatRoomGift gift;

    public int giftCount;
}
