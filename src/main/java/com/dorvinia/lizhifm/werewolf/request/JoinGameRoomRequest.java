/*
 * Pairs a JoinGameRoomRequest packet body with a JoinGameRoomResponse parser under op code 4096.
 * JoinGameRoomScene fills five body fields just before dispatch.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class JoinGameRoomRequest extends SceneReqResp {

    /**
     * Created once per instance and returned on every createRequestPacket call, so the scene's
     * writes to it persist until sent.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.JoinGameRoomRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.JoinGameRoomRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.JoinGameRoomResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.JoinGameRoomResponse();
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
        return 4096;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
