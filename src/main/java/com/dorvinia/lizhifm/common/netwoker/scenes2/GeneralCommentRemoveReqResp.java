/*
 * Binds op 5146 to a GeneralCommentRemoveRequest packet and a GeneralCommentRemoveScene parser;
 * both are created in the constructor and returned unchanged by the factory overrides, so they are
 * shared by every call on one instance. getUri returns null and reqRespFlag returns 0.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.GeneralCommentRemoveRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.GeneralCommentRemoveScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GeneralCommentRemoveReqResp extends SceneReqResp {
    private GeneralCommentRemoveRequest request;
    private GeneralCommentRemoveScene response;

    public GeneralCommentRemoveReqResp() {
        this.request = new GeneralCommentRemoveRequest();
        this.response = new GeneralCommentRemoveScene();
    }


    @Override
    public int getOP() {
        return 5146;
    }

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
        return 0;
    }
}
