/*
 * Sets up one request exchange under operation code 5710 with response flag 0, pairing a
 * VoiceLikeOperateRequest with a VoiceLikeOperateManageResponseParser. The base class gets both
 * through the create hooks, while buildResponse and getResponse return the typed object from
 * getResponseModel.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceLikeOperateRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.VoiceLikeOperateManageResponseParser;

public class RequestVoiceLikeOperateScene extends SceneReqResp {

    private VoiceLikeOperateRequest request;

    private VoiceLikeOperateManageResponseParser response;

    public RequestVoiceLikeOperateScene(){
        super();
        request = new VoiceLikeOperateRequest();
        response = new VoiceLikeOperateManageResponseParser();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP() {
        return 5710;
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

    /**
     * Returns 0, unlike the other scenes here with a typed response getter, which all return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * Calls super.buildResponse so the buildResponse override, which delegates here, does not
     * recurse. The cast expects the base result to be a VoiceLikeOperateManageResponseParser.
     */
    public VoiceLikeOperateManageResponseParser getResponseModel() {
        return (VoiceLikeOperateManageResponseParser) super.buildResponse();
    }

}
