package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UpdatePushTokenRequest;
import com.dorvinia.lizhifm.network.response.UpdatePushTokenResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 770 scene pairing an UpdatePushTokenRequest with an UpdatePushTokenResponse parser.
 */
public class UpdatePushTokenReqResp extends SceneReqResp {
    private UpdatePushTokenRequest request;
    private UpdatePushTokenResponse response;

    /**
     * Created once and never reassigned, so every call returns these same instances; sending with
     * a fresh request needs a new scene.
     */
    public UpdatePushTokenReqResp() {
        this.request = new UpdatePushTokenRequest();
        this.response = new UpdatePushTokenResponse();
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
        return 770;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
