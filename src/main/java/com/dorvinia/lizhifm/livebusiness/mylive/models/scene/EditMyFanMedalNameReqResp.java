package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.EditFanMedalNameScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditMyFanMedalNameResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * The request and response objects last as long as the scene. The create methods never build new
 * ones, so a reused scene shares them.
 */
public class EditMyFanMedalNameReqResp extends SceneReqResp {
    private EditFanMedalNameScene request;
    private EditMyFanMedalNameResponse response;

    public EditMyFanMedalNameReqResp() {
        super();
        request = new EditFanMedalNameScene();
        response = new EditMyFanMedalNameResponse();
    }

    @Override
    public int getOP() {
        return 4756;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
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
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public EditMyFanMedalNameResponse getResponseScene() {
        // Only super.buildResponse breaks the loop with the override above. The cast throws
        // ClassCastException if the base result is not this response type.
        return (EditMyFanMedalNameResponse) super.buildResponse();
    }
}
