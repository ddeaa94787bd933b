/*
 * Overrides the four SceneReqResp hooks for the home card behavior report. getOP returns a fixed
 * code and getUri returns null. The request and parser factories return final fields, so repeated
 * calls hand out the same two objects for the whole life of the scene.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.HomeCardBehaviorReportScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.HomeCardBehaviorReportRequest;

/**
 * Operation 5731: a HomeCardBehaviorReportRequest sent, its reply parsed by HomeCardBehaviorReportScene. Both are made once, with the scene.
 */
public class RequestHomeCardBehaviorReportScene extends SceneReqResp {

    private final HomeCardBehaviorReportRequest requestPack = new HomeCardBehaviorReportRequest();
    private final HomeCardBehaviorReportScene responsePack = new HomeCardBehaviorReportScene();

    @Override
    public int getOP() {
        return 5731;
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
     * This is the same parser on every call, so whatever it parses stays reachable through this
     * scene.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
