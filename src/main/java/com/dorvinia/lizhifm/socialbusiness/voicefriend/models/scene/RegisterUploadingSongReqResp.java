/*
 * Binds op code 0x1079 to a RegisterUploadingSongRequest packet and a RegisterUploadingSongScene
 * parser, and also overrides getResponse and buildResponse. getResponse forwards to buildResponse,
 * which only calls the base version. The reply a caller gets is therefore whatever
 * SceneReqResp.buildResponse produces.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.RegisterUploadingSongScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.RegisterUploadingSongRequest;

public class RegisterUploadingSongReqResp extends SceneReqResp {

    private RegisterUploadingSongRequest request = new RegisterUploadingSongRequest();
    private RegisterUploadingSongScene response = new RegisterUploadingSongScene();

    @Override
    public NetResponse getResponse() {
        // Returning the ProtoScene from buildResponse as a NetResponse compiles only because
        // ProtoScene is a NetResponse subtype.
        return buildResponse();
    }

    @Override
    public int getOP() {
        // 0x1079 is 4217 in decimal.
        return 0x1079;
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
        return 1;
    }

    @Override
    public ProtoScene buildResponse() {
        // This must call the super version; calling buildResponse on this would recurse without
        // end.
        return super.buildResponse();
    }

}
