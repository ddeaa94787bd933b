package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UserAuthStateRequest;
import com.dorvinia.lizhifm.network.response.UserAuthStateResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 5141 scene pairing a UserAuthStateRequest with a UserAuthStateResponse parser; both fields
 * are package-visible and set at declaration.
 */
public class UserAuthStateReqResp extends SceneReqResp {

    UserAuthStateRequest request = new UserAuthStateRequest();
    UserAuthStateResponse response = new UserAuthStateResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5141;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * Reads response175 straight off the parser, so the result is whatever the parser holds at
     * call time.
     */
    public LZCommonBusinessPtlbuf.ResponseUserAuthState getUserAuthState() {
        return response.responseUserAuthState;
    }
}
