/*
 * Sends a FunModeTeamWarResultRequest under operation code 4718 and parses the reply with a
 * TeamWarResultResponse. Its reqRespFlag is 1, as in the other two polling scenes here, while the
 * team-war switch scene uses 0. The typed reply comes from getScene, and both getResponse and
 * buildResponse return it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeTeamWarResultRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.TeamWarResultResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 战队PK轮询
 */
public class FunModeTeamWarResultScene extends SceneReqResp {
    private FunModeTeamWarResultRequest request = new FunModeTeamWarResultRequest();
    private TeamWarResultResponse response = new TeamWarResultResponse();

    @Override
    public int getOP() {
        return 4718;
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
        // Same flag as FunModePollingScene and FunModeWaitingUsersPollingScene.
        return 1;
    }

    public TeamWarResultResponse getScene() {
        // Superclass call, because buildResponse in this class forwards here and a direct call
        // would recurse.
        return (TeamWarResultResponse) super.buildResponse();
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
