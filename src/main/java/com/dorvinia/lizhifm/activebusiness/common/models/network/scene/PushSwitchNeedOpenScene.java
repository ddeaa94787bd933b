/*
 * Pairs one PushSwitchNeedOpenRequest with one PushSwitchNeedOpenResponse for the SceneReqResp
 * base class. Both objects are created in the constructor. The same instances are handed out by
 * createRequestPacket and createResponseParser, so the parsed reply stays in the response object
 * held here.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PushSwitchNeedOpenRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PushSwitchNeedOpenResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PushSwitchNeedOpenScene extends SceneReqResp {

    private PushSwitchNeedOpenRequest request;
    private PushSwitchNeedOpenResponse response;

    public PushSwitchNeedOpenScene() {
        request = new PushSwitchNeedOpenRequest();
        response = new PushSwitchNeedOpenResponse();
    }

    @Override
    public int getOP() {
        // The operation code for this scene is the fixed value 7185, and getUri returns null.
        return 7185;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the single request built in the constructor each time, never a new packet.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // This returns the same parser instance each time, so its response field holds the last
        // decoded reply.
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
