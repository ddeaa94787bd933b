package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.RemoveMomentRequest;
import com.dorvinia.lizhifm.network.response.RemoveMomentResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends one RemoveMomentRequest under op 354 and parses into one RemoveMomentResponse.
 */
public class RemoveMomentReqResp extends SceneReqResp {
    private RemoveMomentRequest request;
    private RemoveMomentResponse response;

    /**
     * Both are created once and never reassigned, so each call returns these same instances; a
     * fresh pair needs a new scene.
     */
    public RemoveMomentReqResp() {
        this.request = new RemoveMomentRequest();
        this.response = new RemoveMomentResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 354;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
