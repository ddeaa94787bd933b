/*
 * Implements OnVoiceFriendSceneListener with empty bodies in all nine overridden methods, so it
 * can stand in wherever a scene listener is required but no reaction is wanted, or be subclassed
 * to override only the callbacks of interest.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioAnimation;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import java.util.List;

/**
 * 空操作 VoiceFriendSceneListener
 */
public class NoOpVoiceFriendSceneListener implements OnVoiceFriendSceneListener {
    @Override
    public void onUpdateVoiceChatRoom(String roomId, boolean isOwner, LZGamePtlbuf.voiceChatRoom voiceChatRoom) {

    }

    @Override
    public void onRoomInfoUpdate(String roomId, boolean isOwner, LZGamePtlbuf.voiceChatRoomData chatRoomData, int musicMode, int accMode, SimpleUser userMine) {

    }


    @Override
    public void onQuitRoom(String roomId, boolean isOwner) {

    }

    @Override
    public void onEmotionShow(String roomId, boolean isOwner, int seatIndex, long effectId, String svgaUrl) {

    }

    /**
     * Drops public-screen pushes together with their gift animation and tip text; a subclass that
     * shows them must override this.
     */
    @Override
    public void onPublicScreenPush(String roomId, boolean isOwner, int effectId, String textTip, String nickName, ChatRoomAudioAnimation giftAnimation, String kind, String seatIndex, String userId) {

    }

    @Override
    public void onGift(String roomId, boolean isOwner, VoiceChatSeat singer, List<VoiceChatSeat> players, long musicId) {

    }

    @Override
    public void onOperatorVoiceChatSeat(String roomId, boolean isOwner) {

    }

    @Override
    public void onNotifyFansIntoGame(String roomId, boolean isOwner) {

    }

    /**
     * Takes isOwnerRole rather than isOwner like the other callbacks; the value is ignored here.
     */
    @Override
    public void onSetUserRoleInChatRoom(String roomId, boolean isOwnerRole) {

    }

}
