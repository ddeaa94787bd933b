/*
 * Polling scene with operation code 4710 that sends a FunModeWaitingUsersPollingRequest and parses
 * the reply into a WaitingUsersPollingResponse. It returns 1 from reqRespFlag like the other
 * polling scenes here. Its typed reply comes through getScene, to which getResponse and
 * buildResponse both delegate.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeWaitingUsersPollingRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.WaitingUsersPollingResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 轮播等待玩家
 *
 */
public class FunModeWaitingUsersPollingScene extends SceneReqResp {
    private FunModeWaitingUsersPollingRequest request = new FunModeWaitingUsersPollingRequest();
    /**
     * Created with the scene; createResponseParser returns this same parser every time.
     */
    private WaitingUsersPollingResponse response = new WaitingUsersPollingResponse();

    @Override
    public int getOP() {
        return 4710;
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

    public WaitingUsersPollingResponse getScene() {
        // Reaches the superclass builder directly, since the override below calls back into this
        // method.
        return (WaitingUsersPollingResponse) super.buildResponse();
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
