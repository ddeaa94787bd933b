/*
 * Callbacks for voice room events: each carries the room id as a String, and every one except
 * onSetUserRoleInChatRoom also says whether the current user owns the room.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioAnimation;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import java.util.List;

/**
 * Voice room events that VoiceFriendManager hands to its listeners.
 */
public interface OnVoiceFriendSceneListener {

    void onUpdateVoiceChatRoom(String roomId, boolean isOwner, LZGamePtlbuf.voiceChatRoom voiceChatRoom);

    void onRoomInfoUpdate(String roomId, boolean isOwner, LZGamePtlbuf.voiceChatRoomData chatRoomData, int musicMode, int accMode, SimpleUser userMine);

    void onQuitRoom(String roomId, boolean isOwner);

    void onEmotionShow(String roomId, boolean isOwner, int seatIndex, long effectId, String svgaUrl);

    /**
     * Unlike onEmotionShow, the seat index and user id arrive here as Strings and the effect id as
     * an int.
     */
    void onPublicScreenPush(String roomId, boolean isOwner, int effectId, String textTip, String nickName, ChatRoomAudioAnimation giftAnimation, String kind, String seatIndex, String userId);

    void onGift(String roomId, boolean isOwner, VoiceChatSeat singer, List<VoiceChatSeat> players, long musicId);

    void onOperatorVoiceChatSeat(String roomId, boolean isOwner);

    void onNotifyFansIntoGame(String roomId, boolean isOwner);

    /**
     * Here the flag is the user's role in the chat room rather than the isOwner flag of the other
     * callbacks.
     */
    void onSetUserRoleInChatRoom(String roomId, boolean isOwnerRole);
}
