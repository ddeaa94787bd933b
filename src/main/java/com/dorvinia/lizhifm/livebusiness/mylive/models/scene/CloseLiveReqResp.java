/*
 * Pairs a CloseLiveScene request packet with a CloseLiveResponse parser for one SceneReqResp
 * exchange, and keeps the inherited buildResponse and getResponse unchanged. The constructor
 * creates both objects once, and the two factory overrides hand the base class those same
 * instances. getOP, getUri and reqRespFlag return fixed values.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.CloseLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.CloseLiveResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CloseLiveReqResp extends SceneReqResp {
    private CloseLiveScene request;
    private CloseLiveResponse response;

    public CloseLiveReqResp() {
        super();
        // These fields are assigned only after super() returns, so a base constructor that called
        // either factory method would receive null.
        request = new CloseLiveScene();
        response = new CloseLiveResponse();
    }

    @Override
    public int getOP() {
        return 375;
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
}
