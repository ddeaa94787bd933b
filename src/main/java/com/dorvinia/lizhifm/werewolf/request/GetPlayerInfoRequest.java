/*
 * Pairs a QuitGameRoomRequest packet body with a QuitGameRoomResponse parser under op code 4097.
 * GetPlayerInfoScene writes its user id into the body's roomId before dispatch.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetPlayerInfoRequest extends SceneReqResp {

    /**
     * One body per instance, returned by createRequestPacket on every call, so the roomId a scene
     * sets is the one sent.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.QuitGameRoomRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.QuitGameRoomRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.QuitGameRoomResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.QuitGameRoomResponse();
    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestBody;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int getOP() {
        return 4097;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
