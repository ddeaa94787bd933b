/*
 * Pairs a GamePlayerRequest body with a GamePlayerResponse parser under op code 4099.
 * GetUserInfoScene writes its userId into the body before dispatch.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetUserRoomRequest extends SceneReqResp {

    /**
     * One body per instance, returned by createRequestPacket on every call, so the userId a scene
     * writes here is what gets sent.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.GamePlayerRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.GamePlayerRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.GamePlayerResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.GamePlayerResponse();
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
        return 4099;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
