/*
 * Pairs an OnlineServiceKnowledgeScene request with an OnlineServiceKnowledgeParser response as a
 * SceneReqResp and exposes the response with its concrete type. Both buildResponse and getResponse
 * route through getTypedResponse, which casts the response the base class builds, so callers get
 * the parser type without casting it themselves.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.OnlineServiceKnowledgeScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.OnlineServiceKnowledgeParser;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class OnlineServiceKnowledgeReqResp extends SceneReqResp {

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
        return 5168;
    }

    @Override
    public String getUri() {
        return null;
    }

    private OnlineServiceKnowledgeScene request = new OnlineServiceKnowledgeScene();
    private OnlineServiceKnowledgeParser response = new OnlineServiceKnowledgeParser();

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    /**
     * 以具体类型返回响应
     */
    public OnlineServiceKnowledgeParser getTypedResponse() {
        // Calls the superclass version explicitly, so the overridden buildResponse above does not
        // recurse; a result of another type throws ClassCastException, while null passes through
        // unchanged.
        return (OnlineServiceKnowledgeParser) super.buildResponse();
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
