/*
 * Overrides the four SceneReqResp hooks for the jockey info call. getOP returns a fixed code and
 * getUri returns null. The request and parser hooks hand back final fields rather than creating
 * objects, so every call sees one shared pair.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyInfoRequest;

/**
 * Operation 5701: a JockeyInfoRequest sent, its reply parsed by JockeyInfoScene. Both are made once, with the scene.
 */
public class RequestJockeyInfoScene extends SceneReqResp {

    private final JockeyInfoRequest requestPack = new JockeyInfoRequest();
    private final JockeyInfoScene responsePack = new JockeyInfoScene();

    @Override
    public int getOP() {
        return 5701;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Repeated calls return this one request, so any state left on it persists.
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
