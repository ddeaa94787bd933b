/*
 * Overrides the four SceneReqResp hooks for the jockey list tags call. getOP gives a fixed code
 * and getUri gives null. The request and parser hooks return final fields rather than new objects,
 * so all calls share the same two instances.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyListTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyListTagsRequest;

/**
 * Operation 5703: a JockeyListTagsRequest sent, its reply parsed by JockeyListTagsScene. Both are made once, with the scene.
 */
public class RequestJockeyListTagsScene extends SceneReqResp {

    private final JockeyListTagsRequest requestPack = new JockeyListTagsRequest();
    private final JockeyListTagsScene responsePack = new JockeyListTagsScene();

    @Override
    public int getOP() {
        return 5703;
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
     * This returns the same parser object each time, so a parsed reply stays held by this scene.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
