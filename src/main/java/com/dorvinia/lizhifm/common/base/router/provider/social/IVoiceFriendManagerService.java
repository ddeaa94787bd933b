/*
 * Service contract with a scene-sending call for a record id and a long room id getter.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 VoiceFriendManagerService 实现
 */
public interface IVoiceFriendManagerService extends IBaseService {
    void sendRegisterUploadingSongScene(long recordId);

    long getRoomId();
}
