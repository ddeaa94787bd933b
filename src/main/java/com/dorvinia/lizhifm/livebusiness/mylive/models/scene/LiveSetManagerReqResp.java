/*
 * Sends a SetManagerScene request and parses the reply with a LiveSetManagerResponse, both held as
 * fields from construction onward. The factory overrides return those same objects on each call,
 * so request fields set by a caller are not reset between calls. Response lookups go through
 * getResponseScene, which casts the result of the base buildResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetManagerScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveSetManagerResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveSetManagerReqResp extends SceneReqResp {
    private SetManagerScene request;
    private LiveSetManagerResponse response;

    public LiveSetManagerReqResp() {
        super();
        request = new SetManagerScene();
        response = new LiveSetManagerResponse();
    }

    @Override
    public int getOP() {
        return 4632;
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

    public LiveSetManagerResponse getResponseScene() {
        // Calling buildResponse() without super here would bounce between the two methods until
        // the stack overflows.
        return (LiveSetManagerResponse) super.buildResponse();
    }
}
