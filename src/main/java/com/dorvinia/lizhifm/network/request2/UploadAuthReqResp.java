package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UploadAuthRequest;
import com.dorvinia.lizhifm.network.response.UploadAuthResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 101 scene pairing an UploadAuthRequest with an UploadAuthResponse parser.
 */
public class UploadAuthReqResp extends SceneReqResp {

    private UploadAuthRequest request;
    private UploadAuthResponse response;

    /**
     * Created once and never reassigned, so each call on this scene returns the same request and
     * parser; fresh ones need a new scene.
     */
    public UploadAuthReqResp() {
        request = new UploadAuthRequest();
        response = new UploadAuthResponse();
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
    public int getOP() {
        return 101;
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
