/*
 * Turns pushed byte payloads into scene objects and reports each one as finished. Each of the four
 * handlers builds a scene, hands the bytes to that scene's send, then calls the net core's end
 * with error type 0, error code 0, an empty message and that scene. The scenes' own constructor
 * fields, such as roomId 0 and a null game or password, are not filled from the payload here.
 */
package com.dorvinia.lizhifm.werewolf.service;

import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWereWolfModuleService;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.werewolf.scene.GetRoomMembersScene;
import com.dorvinia.lizhifm.werewolf.scene.RoomNotifyScene;
import com.dorvinia.lizhifm.werewolf.scene.UpdateGameRoomScene;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public class WereWolfModuleServiceImpl implements IWereWolfModuleService {
    @Override
    public void handleWereWolfGameScenePush(byte[] data) {
        WereWolfGameScene scene = new WereWolfGameScene(0, null);
        scene.send(data);
        NetworkState.getNetCore().end(0, 0, "", scene);
    }

    @Override
    public void handlePushGamePropertiesScene(byte[] data) {
        GetRoomMembersScene getRoomMembersScene = new GetRoomMembersScene();
        getRoomMembersScene.send(data);
        NetworkState.getNetCore().end(0, 0, "", getRoomMembersScene);
    }

    @Override
    public void handleGameEmotionListScene(byte[] data) {
        // The scene is built with 4103, 0 and 0 as its arguments, and the payload reaches it only
        // through send.
        RoomNotifyScene scene = new RoomNotifyScene(4103, 0, 0);
        scene.send(data);
        NetworkState.getNetCore().end(0, 0, "", scene);
    }

    @Override
    public void handleUpdateGameRoomScene(byte[] data) {
        UpdateGameRoomScene updateGameRoomScene = new UpdateGameRoomScene(0, null);
        updateGameRoomScene.send(data);
        NetworkState.getNetCore().end(0, 0, "", updateGameRoomScene);
    }
}
