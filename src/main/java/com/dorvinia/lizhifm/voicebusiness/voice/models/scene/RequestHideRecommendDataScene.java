package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.HideRecommendDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.HideRecommendDataRequest;

/**
 * Scene for operation 435. The request and parser are created once in the constructor, and both
 * factory methods return those same objects on every call.
 */
public class RequestHideRecommendDataScene extends SceneReqResp {


    private HideRecommendDataRequest request;
    private HideRecommendDataScene response;

    public RequestHideRecommendDataScene() {
        this.request = new HideRecommendDataRequest();
        this.response = new HideRecommendDataScene();
    }

    @Override
    public int getOP() {
        return 435;
    }

    @Override
    public String getUri() {
        // Null URI, so this scene is identified only by operation code 435.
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
