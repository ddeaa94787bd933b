/*
 * Sets up one request exchange under operation code 5761, pairing an H5ActivitiesRequest with a
 * PlayH5OperationActivitiesResponseParser. The base class reaches both through the create hooks,
 * and buildResponse and getResponse return the same object as getResponseModel.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.H5ActivitiesRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.PlayH5OperationActivitiesResponseParser;

public class RequestPlayH5OperationActivitiesScene extends SceneReqResp {

    private H5ActivitiesRequest request;

    private PlayH5OperationActivitiesResponseParser response;

    /**
     * Both objects are created here and never reassigned in this class, so every create-hook call
     * hands back the same pair.
     */
    public RequestPlayH5OperationActivitiesScene() {
        super();
        request = new H5ActivitiesRequest();
        response = new PlayH5OperationActivitiesResponseParser();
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
        return 5761;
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

    /**
     * Goes to super.buildResponse, which keeps the overridden buildResponse from calling itself.
     * The cast expects the base result to be a PlayH5OperationActivitiesResponseParser.
     */
    public PlayH5OperationActivitiesResponseParser getResponseModel() {
        return (PlayH5OperationActivitiesResponseParser) super.buildResponse();
    }
}
