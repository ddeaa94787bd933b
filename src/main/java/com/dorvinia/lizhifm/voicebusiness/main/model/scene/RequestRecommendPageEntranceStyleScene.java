/*
 * Overrides the four SceneReqResp hooks for the recommend page entrance style call. getOP gives a
 * fixed code and getUri gives null. The request and parser hooks return final fields, not freshly
 * built objects, so repeated calls share one request and one parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.RecommendPageEntranceStyleScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendPageEntranceStyleRequest;

/**
 * Operation 5734: a RecommendPageEntranceStyleRequest sent, its reply parsed by RecommendPageEntranceStyleScene. Both are made once, with the scene.
 */
public class RequestRecommendPageEntranceStyleScene extends SceneReqResp {

    private final RecommendPageEntranceStyleRequest requestPack = new RecommendPageEntranceStyleRequest();
    private final RecommendPageEntranceStyleScene responsePack = new RecommendPageEntranceStyleScene();

    @Override
    public int getOP() {
        return 5734;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the field itself rather than a copy, so any state already set on the request
     * goes with it on each call.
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
