package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserCreatedQunsRequest;
import com.dorvinia.lizhifm.network.response.UserCreatedQunsScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 1544 scene pairing a UserCreatedQunsRequest with a UserCreatedQunsScene response parser.
 */
public class Op1544Scene extends SceneReqResp {
    private UserCreatedQunsRequest request;
    private UserCreatedQunsScene response;

    /**
     * Created once and never reassigned, so each call returns the same request and parser; sending
     * fresh data needs a new scene.
     */
    public Op1544Scene() {
        this.request = new UserCreatedQunsRequest();
        this.response = new UserCreatedQunsScene();
    }

    @Override
    public int getOP() {
        return 1544;
    }

    @Override
    public String getUri() {
        return null;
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
    public int reqRespFlag() {
        return 1;
    }
}
