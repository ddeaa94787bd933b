package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.GroupInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RadioGroupInfoRequest;

/**
 * Scene for operation 54. It pairs a RadioGroupInfoRequest with a GroupInfoScene parser, and both
 * are built once and reused by the factory methods.
 */
public class RequestRadioGroupInfoScene extends SceneReqResp {

    private RadioGroupInfoRequest request;
    private GroupInfoScene response;

    public RequestRadioGroupInfoScene() {
        request = new RadioGroupInfoRequest();
        response = new GroupInfoScene();
    }

    @Override
    public int getOP() {
        return 54;
    }

    @Override
    public String getUri() {
        // Null URI, so only the operation code identifies this scene.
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
}
