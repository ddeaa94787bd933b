/*
 * Polling scene with operation code 4711: a FunModePollingRequest goes out and a PollingResponse
 * parses what comes back. Unlike most scenes in this package, its reqRespFlag is 1, a value it
 * shares only with the team-war result and waiting-users polling scenes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModePollingRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.PollingResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 轮询接口
 *
 */
public class FunModePollingScene extends SceneReqResp {
    private FunModePollingRequest request = new FunModePollingRequest();
    private PollingResponse response = new PollingResponse();

    @Override
    public int getOP() {
        return 4711;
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
        // Set to 1, matching the other polling scenes in this package rather than the 0 used by
        // the rest.
        return 1;
    }

    public PollingResponse getScene() {
        // The super call avoids looping back through buildResponse, which returns this method's
        // result.
        return (PollingResponse) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }
}
