/*
 * Overrides the four SceneReqResp hooks for the recently updated jockey list call. getOP returns a
 * constant code and getUri returns null. The factory hooks hand back final fields instead of new
 * objects, so one request and one parser serve all calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.RecentUpdateJockeyListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecentUpdateJockeyListRequest;

/**
 * Operation 5705: a RecentUpdateJockeyListRequest sent, its reply parsed by RecentUpdateJockeyListScene. Both are made once, with the scene.
 */
public class RequestRecentUpdateJockeyListScene extends SceneReqResp {

    private final RecentUpdateJockeyListRequest requestPack = new RecentUpdateJockeyListRequest();
    private final RecentUpdateJockeyListScene responsePack = new RecentUpdateJockeyListScene();

    @Override
    public int getOP() {
        return 5705;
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
     * This returns the held parser, so the reply it parses stays reachable through this scene
     * after the call.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
