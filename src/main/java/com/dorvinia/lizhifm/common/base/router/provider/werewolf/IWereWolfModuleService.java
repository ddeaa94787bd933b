/*
 * Module service contract for werewolf game pushes, where each method receives the raw byte body
 * of one scene kind.
 */
package com.dorvinia.lizhifm.common.base.router.provider.werewolf;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IWereWolfModuleService extends IBaseService {
    void handleGameEmotionListScene(byte[] body);

    void handlePushGamePropertiesScene(byte[] body);

    void handleUpdateGameRoomScene(byte[] body);

    void handleWereWolfGameScenePush(byte[] body);

}
