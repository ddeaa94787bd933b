/*
 * Binds one UserCreatedQunsRequest and one UserCreatedQunsResponse to the SceneReqResp base for op
 * 1544, with a null URI and flag 1. Both are constructed with the object and never reassigned. The
 * create methods therefore return the same pair on every call.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserCreatedQunsRequest;
import com.dorvinia.lizhifm.network.response.UserCreatedQunsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 1544 scene pairing a UserCreatedQunsRequest with a UserCreatedQunsResponse response parser.
 */
public class UserCreatedQunsReqResp extends SceneReqResp {
    private UserCreatedQunsRequest request;
    private UserCreatedQunsResponse response;

    public UserCreatedQunsReqResp() {
        this.request = new UserCreatedQunsRequest();
        this.response = new UserCreatedQunsResponse();
    }

    @Override
    public int getOP() {
        // Fixed op value 1544; along with the flag, this is the only non-null value the class
        // reports about itself.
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
