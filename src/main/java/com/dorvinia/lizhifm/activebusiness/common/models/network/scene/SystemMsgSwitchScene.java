package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.SystemMsgSwitchRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.SystemMsgSwitchResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs one SystemMsgSwitchRequest with one SystemMsgSwitchResponse for the SceneReqResp base
 * class. Both are created in the constructor. The same objects come back from createRequestPacket
 * and createResponseParser, so the decoded reply ends up in the response held by this scene.
 */
public class SystemMsgSwitchScene extends SceneReqResp {

    private SystemMsgSwitchRequest request;
    private SystemMsgSwitchResponse response;

    public SystemMsgSwitchScene() {
        request = new SystemMsgSwitchRequest();
        response = new SystemMsgSwitchResponse();
    }

    @Override
    public int getOP() {
        // The operation code this scene reports is the fixed value 7184, and getUri returns null.
        return 7184;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the stored request each time, so its status field is the one that gets
        // serialized.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // This returns the same parser each time, so the parsed reply is kept in this scene's
        // response.
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
