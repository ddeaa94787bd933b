/*
 * Overrides the four SceneReqResp hooks for the call that saves a manual order of home tags. getOP
 * gives a fixed code and getUri gives null. The two factory hooks hand back final fields instead
 * of fresh objects, so all calls share one request and one parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.SaveHomeTagsManualSequenceScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.SaveHomeTagsManualSequenceRequest;

/**
 * Operation 5713: a SaveHomeTagsManualSequenceRequest sent, its reply parsed by SaveHomeTagsManualSequenceScene. Both are made once, with the scene.
 */
public class RequestSaveHomeTagsManualSequenceScene extends SceneReqResp {

    private final SaveHomeTagsManualSequenceRequest requestPack = new SaveHomeTagsManualSequenceRequest();
    private final SaveHomeTagsManualSequenceScene responsePack = new SaveHomeTagsManualSequenceScene();

    @Override
    public int getOP() {
        return 5713;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Each call returns this same request, so whatever was set on it before stays in place.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
