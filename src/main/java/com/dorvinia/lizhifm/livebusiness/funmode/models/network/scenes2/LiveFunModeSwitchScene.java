/*
 * Sends a FunModeSwitchRequest under operation code 4704, the lowest code in this package, and
 * parses the reply into a FunModeSwitchResponse. getScene casts the superclass-built result to
 * that type, and the overridden getResponse and buildResponse return it as well.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeSwitchRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.FunModeSwitchResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 娱乐模式开关
 */
public class LiveFunModeSwitchScene extends SceneReqResp {
    private FunModeSwitchRequest request = new FunModeSwitchRequest();
    private FunModeSwitchResponse response = new FunModeSwitchResponse();

    @Override
    public int getOP() {
        // Fixed operation code; each scene in this package returns a different one.
        return 4704;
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
        return 0;
    }

    public FunModeSwitchResponse getScene() {
        // The super call avoids recursion through buildResponse, which forwards to this method.
        return (FunModeSwitchResponse) super.buildResponse();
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
