package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.WeMediaAdScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.WeMediaAdRequest;

/**
 * Scene for operation 76. One WeMediaAdRequest and one WeMediaAdScene exist per instance, and the
 * factory methods return them on every call.
 */
public class RequestWeMediaAdScene extends SceneReqResp {

    private WeMediaAdRequest request;
    private WeMediaAdScene response;

    public RequestWeMediaAdScene() {
        request = new WeMediaAdRequest();
        response = new WeMediaAdScene();
    }

    @Override
    public int getOP() {
        return 76;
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
