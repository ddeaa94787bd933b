/*
 * Overrides the four SceneReqResp hooks for the interested tag exposure report. getOP returns a
 * constant code and getUri returns null. The request and parser hooks return final fields rather
 * than new objects, so one request and one parser, the parser typed
 * ReportInsterestedTagExposureScene, are shared across calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.ReportInsterestedTagExposureScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.ReportInterestedTagExposureRequest;

/**
 * Operation 5735: a ReportInterestedTagExposureRequest sent, its reply parsed by ReportInsterestedTagExposureScene. Both are made once, with the scene.
 */
public class RequestReportInterestedTagExposureScene extends SceneReqResp {

    private final ReportInterestedTagExposureRequest requestPack = new ReportInterestedTagExposureRequest();
    private final ReportInsterestedTagExposureScene responsePack = new ReportInsterestedTagExposureScene();

    @Override
    public int getOP() {
        return 5735;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the held request, so writes to it by one caller are visible to any later call.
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
