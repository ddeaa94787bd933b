/*
 * Forwards upload registration and room-id queries to the VoiceFriendManager instance; the record
 * id passes through unchanged, and getRoomId returns the manager's value at call time.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import com.dorvinia.lizhifm.common.base.router.provider.social.IVoiceFriendManagerService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;

public class VoiceFriendManagerService implements IVoiceFriendManagerService {
    @Override
    public void sendRegisterUploadingSongScene(long recordId) {
        VoiceFriendManager.getInstance().uploadRecord(recordId);
    }

    @Override
    public long getRoomId() {
        return VoiceFriendManager.getInstance().getRoomId();
    }
}
