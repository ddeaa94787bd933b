/*
 * Wires the common-comment request packet and its response parser into the SceneReqResp base. The
 * base obtains both objects, made once in the constructor, through createRequestPacket and
 * createResponseParser. buildResponse and getResponse both return the same typed result, cast from
 * the base class's built response.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.CommonCommentRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * <p>
 * 常用评论
 */

public class CommonCommentScene extends SceneReqResp {

    private CommonCommentRequest request;
    private com.dorvinia.lizhifm.livebusiness.live.models.response.CommonCommentScene response;

    public CommonCommentScene() {
        request = new CommonCommentRequest();
        response = new com.dorvinia.lizhifm.livebusiness.live.models.response.CommonCommentScene();
    }


    @Override
    public int getOP() {
        // Fixed operation code for this scene; each scene in this package returns a different one.
        return 4639;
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
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    public com.dorvinia.lizhifm.livebusiness.live.models.response.CommonCommentScene getTypedResponse() {
        // Must call super.buildResponse, because the buildResponse override delegates here and
        // would recurse without end. The cast throws if the base builds another type.
        return (com.dorvinia.lizhifm.livebusiness.live.models.response.CommonCommentScene) super.buildResponse();
    }
}
