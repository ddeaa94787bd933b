package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.UploadActivityVoiceRequest;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 322 scene pairing an UploadActivityVoiceRequest with an UploadActivityVoiceResponse parser.
 */
public class UploadActivityVoiceReqResp  extends SceneReqResp {

    private UploadActivityVoiceRequest request;
    private UploadActivityVoiceResponse response;

    /**
     * Built once per scene and never replaced, so createRequestPacket and createResponseParser
     * always return these same two objects.
     */
    public UploadActivityVoiceReqResp() {
        request = new UploadActivityVoiceRequest();
        response = new UploadActivityVoiceResponse();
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
        return 322;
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
