/*
 * Ties a CommentWallListRequest to a CommentWallResponse under operation code 6664 for the
 * SceneReqResp base class. Both objects are created with the scene, and the factory overrides
 * return those same instances on every call. Responses are read through getTypedResponse, which
 * buildResponse and getResponse both delegate to.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.CommentWallListRequest;
import com.dorvinia.lizhifm.template.response.CommentWallResponse;

/**
 * 描述：配音墙列表
 */
public class CommentWallListScene extends SceneReqResp {
    private CommentWallListRequest request =  new CommentWallListRequest();
    private CommentWallResponse response =  new CommentWallResponse();

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    @Override
    public int getOP() {
        return 6664;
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
     * Calls super.buildResponse() rather than buildResponse(), because the override above returns
     * to this method and would recurse without end. The cast throws ClassCastException if the base
     * returns another type.
     */
    public CommentWallResponse getTypedResponse(){
        return (CommentWallResponse) super.buildResponse();
    }
}
