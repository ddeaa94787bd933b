/*
 * Answers voice-room queries from the VoiceFriendRoomState instance, with each method reading it
 * at call time.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRoomDataManagerService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

public class RoomDataManagerService implements IRoomDataManagerService {
    @Override
    public boolean isInVoiceRoom() {
        return VoiceFriendRoomState.getInstance().isMuted();
    }

    @Override
    public VoiceChatRoomUser getVoiceChatRoomUser(long userId) {
        return VoiceFriendRoomState.getInstance().findGuest(userId);
    }

    @Override
    public VoiceChatRoomUser getVoiceChatRoomUserInCache(long userId) {
        return VoiceFriendRoomState.getInstance().getUser(userId);
    }
}
