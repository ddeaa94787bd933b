/*
 * Pairs a GameOnlookerListRequest body with a GetGameOnlookerListResponse parser under op code
 * 4108. SetRoomNameScene fills the body's roomId and pageToken before dispatch.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SetRoomNameRequest extends SceneReqResp {

    /**
     * Created once per instance; createRequestPacket returns this same object each time, so fields
     * written by the scene stay set.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.GameOnlookerListRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.GameOnlookerListRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.GetGameOnlookerListResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.GetGameOnlookerListResponse();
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
        return 4108;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
