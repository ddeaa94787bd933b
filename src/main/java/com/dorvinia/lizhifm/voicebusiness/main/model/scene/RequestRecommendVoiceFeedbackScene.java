/*
 * Overrides the four SceneReqResp hooks for the recommended voice feedback call. getOP returns a
 * constant code and getUri returns null. The two factory hooks return final fields instead of
 * building objects, so every call gets the same request and parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.RecommendVoiceFeedbackScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendVoiceFeedbackRequest;

/**
 * Operation 5736: a RecommendVoiceFeedbackRequest sent, its reply parsed by RecommendVoiceFeedbackScene. Both are made once, with the scene.
 */
public class RequestRecommendVoiceFeedbackScene extends SceneReqResp {

    private final RecommendVoiceFeedbackRequest requestPack = new RecommendVoiceFeedbackRequest();
    private final RecommendVoiceFeedbackScene responsePack = new RecommendVoiceFeedbackScene();

    @Override
    public int getOP() {
        return 5736;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    /**
     * This returns the same parser each time, so a reply parsed into it remains held by the scene.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
