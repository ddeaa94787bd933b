/*
 * Declares voice-room queries: whether the user is in a voice room, and two lookups of a room user
 * by id, one of them named as cache-only.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IRoomDataManagerService extends IBaseService {

    boolean isInVoiceRoom();

    VoiceChatRoomUser getVoiceChatRoomUser(long userId);

    VoiceChatRoomUser getVoiceChatRoomUserInCache(long userId);
}
