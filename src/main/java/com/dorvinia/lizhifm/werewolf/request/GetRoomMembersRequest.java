/*
 * Pairs a NoBodyRequest packet with a PushGamePropertiesResponse parser under op code 4106.
 * GetRoomMembersScene passes an instance to ProtoNetScene and sets no body fields.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetRoomMembersRequest extends SceneReqResp {

    private com.dorvinia.lizhifm.werewolf.network.packets.NoBodyRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.NoBodyRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.PushGamePropertiesResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.PushGamePropertiesResponse();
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
        return 4106;
    }

    /**
     * Returns 1, like the other fixed-op room queries here; CreateGameRoomRequest, EndGameRequest,
     * GetPlayerInfoRequest and RoomNotifyRequest return 0.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
