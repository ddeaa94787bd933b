/*
 * Overrides the four SceneReqResp hooks for the star list call. getOP returns a constant code and
 * getUri returns null. The request and parser hooks return final fields rather than building
 * objects, so repeated calls share one request and one parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.StarListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.StarListRequest;

/**
 * Operation 5706: a StarListRequest sent, its reply parsed by StarListScene. Both are made once, with the scene.
 */
public class RequestStarListScene extends SceneReqResp {

    private final StarListRequest requestPack = new StarListRequest();
    private final StarListScene responsePack = new StarListScene();

    @Override
    public int getOP() {
        return 5706;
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
     * This returns the same parser every time, so a parsed reply stays held by this scene.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
