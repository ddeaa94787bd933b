/*
 * Abstract base that supplies a ReportPlayerRequest packet, a ReportPlayerScene parser, a null URI
 * and flag 1. It does not override getOP, so the op code comes from a subclass or from
 * SceneReqResp.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ReportPlayerScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.ReportPlayerRequest;

public abstract class ReportPlayerBaseScene extends SceneReqResp {

    /**
     * Private, so subclasses reach it only through createRequestPacket, which returns this one
     * object each time.
     */
    private ReportPlayerRequest request = new ReportPlayerRequest();
    private ReportPlayerScene response = new ReportPlayerScene();

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
