/*
 * Pairs an EmptyRequest packet with a PushGameBulletinResponse parser under op code 4102.
 * GetRoomStatusScene hands an instance to ProtoNetScene and dispatches it without setting body
 * fields.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetRoomStatusRequest extends SceneReqResp {

    /**
     * Created once per instance; createRequestPacket and createResponseParser return these same
     * two objects on every call.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.EmptyRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.EmptyRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.PushGameBulletinResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.PushGameBulletinResponse();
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
        return 4102;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
