package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.GeneralCommentsRequest;
import com.dorvinia.lizhifm.network.response.GeneralCommentsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 148 scene; both fields are public and non-final, so callers can fill or swap them.
 */
public class GeneralCommentsReqResp extends SceneReqResp {
    public GeneralCommentsRequest request = new GeneralCommentsRequest();
    public GeneralCommentsResponse response = new GeneralCommentsResponse();

    @Override
    public int getOP() {
        return 148;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns whatever the request field holds at call time, including a replacement set by a
     * caller.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
