/*
 * Pairs a GoToGameSeatRequest body with a GoToGameSeatResponse parser under op code 4107.
 * SetRoomModeScene sets roomId and seatIndex on the body before dispatch.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SetRoomModeRequest extends SceneReqResp {

    /**
     * Created once per instance and returned by createRequestPacket on every call, so values set
     * on it persist until sent.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.GoToGameSeatRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.GoToGameSeatRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.GoToGameSeatResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.GoToGameSeatResponse();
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
        return 4107;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
