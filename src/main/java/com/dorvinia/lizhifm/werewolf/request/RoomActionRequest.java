/*
 * Pairs a ReportPlayerRequest body with a ReportPlayerResponse parser but declares no getOP. Each
 * concrete subclass must supply the op code; RoomActionScene returns the code passed to its
 * constructor.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public abstract class RoomActionRequest extends SceneReqResp {

    /**
     * Created once per instance; createRequestPacket returns this same object, so roomId and
     * reportedUserId set by the scene are kept.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.ReportPlayerRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.ReportPlayerRequest();
    private com.dorvinia.lizhifm.werewolf.scene.response.ReportPlayerResponse responseParser = new com.dorvinia.lizhifm.werewolf.scene.response.ReportPlayerResponse();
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
    public int reqRespFlag() {
        return 1;
    }
}
