package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ContributeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ContributeRequest;

/**
 * Scene for operation 66. The request and parser are built once per instance, and the factory
 * methods hand back that pair on every call.
 */
public class RequestContributeScene extends SceneReqResp {

    private ContributeRequest request;
    private ContributeScene response;

    public RequestContributeScene() {
        request = new ContributeRequest();
        response = new ContributeScene();
    }

    @Override
    public int getOP() {
        return 66;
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
        // Returns 0, matching operation 69, where most scenes here return 1.
        return 0;
    }
}
