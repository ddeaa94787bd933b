/*
 * Overrides the four SceneReqResp hooks for the feedback first option call. getOP gives a constant
 * code and getUri gives null. The two factory hooks hand back final fields rather than new
 * objects, so one request and one parser serve every call.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.FeedbackFirstOptionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.FeedbackFirstOptionRequest;

/**
 * Operation 5752: a FeedbackFirstOptionRequest sent, its reply parsed by FeedbackFirstOptionScene. Both are made once, with the scene.
 */
public class RequestFeedbackFirstOptionScene extends SceneReqResp {

    private final FeedbackFirstOptionRequest requestPack = new FeedbackFirstOptionRequest();
    private final FeedbackFirstOptionScene responsePack = new FeedbackFirstOptionScene();

    @Override
    public int getOP() {
        return 5752;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the field itself, so changing the returned request changes the one the scene
     * holds.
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
