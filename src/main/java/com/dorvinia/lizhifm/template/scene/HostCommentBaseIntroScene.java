/*
 * Connects a HostCommentBaseIntroRequest packet and a HostCommentBaseIntroResponse parser to
 * operation code 6663, with a null URI. The base class obtains them through createRequestPacket
 * and createResponseParser. Both response overrides return their value through getTypedResponse.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.HostCommentBaseIntroRequest;
import com.dorvinia.lizhifm.template.response.HostCommentBaseIntroResponse;

public class HostCommentBaseIntroScene extends SceneReqResp {
    /**
     * Built once with the scene; createRequestPacket returns this same instance on every call
     * rather than a new packet.
     */
    private HostCommentBaseIntroRequest request =  new HostCommentBaseIntroRequest();
    private HostCommentBaseIntroResponse response =  new HostCommentBaseIntroResponse();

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
        return 6663;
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
     * Must use super.buildResponse(), because the local buildResponse calls back here, and calling
     * it would loop until the stack overflows.
     */
    public HostCommentBaseIntroResponse getTypedResponse(){
        return (HostCommentBaseIntroResponse) super.buildResponse();
    }
}
