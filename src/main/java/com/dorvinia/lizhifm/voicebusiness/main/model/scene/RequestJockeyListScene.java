/*
 * Overrides the four SceneReqResp hooks for the jockey list call. getOP returns a constant code
 * and getUri returns null. The factory hooks return final fields instead of building objects, so
 * one request and one parser are reused by every call.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyListRequest;

/**
 * Operation 5704: a JockeyListRequest sent, its reply parsed by JockeyListScene. Both are made once, with the scene.
 */
public class RequestJockeyListScene extends SceneReqResp {

    private final JockeyListRequest requestPack = new JockeyListRequest();
    private final JockeyListScene responsePack = new JockeyListScene();

    @Override
    public int getOP() {
        return 5704;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the field itself, so changes made to the returned request remain in the scene.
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
