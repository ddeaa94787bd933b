/*
 * Sets up op 4647 on SceneReqResp with a SubmitCoverScene as the request packet and a
 * MyLiveSubmitCoverResponse as the parser. Both are fixed at construction and returned unchanged
 * by the factory overrides. Because the same request object is reused, data placed on it stays
 * there for the life of this instance. buildResponse and getResponse share getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SubmitCoverScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveSubmitCoverResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyLiveSubmitCoverReqResp extends SceneReqResp {
    private SubmitCoverScene request;
    private MyLiveSubmitCoverResponse response;

    public MyLiveSubmitCoverReqResp() {
        super();
        request = new SubmitCoverScene();
        response = new MyLiveSubmitCoverResponse();
    }

    @Override
    public int getOP() {
        return 4647;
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

    public MyLiveSubmitCoverResponse getResponseScene() {
        // The super qualifier breaks what would otherwise be mutual recursion with the
        // buildResponse override. A wrongly typed base result throws ClassCastException.
        return (MyLiveSubmitCoverResponse) super.buildResponse();
    }
}
