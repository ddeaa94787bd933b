/*
 * Supplies the scene network layer with a WereWolfGameRequest body, a WereWolfGameResponse parser
 * and the fixed op code 4098, with reqRespFlag returning 0.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class EndGameRequest extends SceneReqResp {

    /**
     * Created once per instance, and createRequestPacket returns this same object on every call,
     * so values written into it persist between calls.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.WereWolfGameRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.WereWolfGameRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.WereWolfGameResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.WereWolfGameResponse();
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
        return 4098;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
