/*
 * Pairs a CreateGameRoomRequest packet body with a CreateGameRoomResponse parser under the fixed
 * op code 4100. CreateGameRoomScene fills that body and dispatches it; reqRespFlag returns 0.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CreateGameRoomRequest extends SceneReqResp {

    /**
     * Created once per instance, and createRequestPacket returns this same object on every call,
     * so fields a scene writes into it stay set.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.CreateGameRoomRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.CreateGameRoomRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.CreateGameRoomResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.CreateGameRoomResponse();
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
        return 4100;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
