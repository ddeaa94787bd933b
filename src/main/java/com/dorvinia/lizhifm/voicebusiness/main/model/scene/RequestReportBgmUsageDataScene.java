/*
 * Overrides the four SceneReqResp hooks for the background music usage report. getOP gives a fixed
 * code and getUri gives null. The request hook hands back a ReportBgmUsageDataRequest field and
 * the parser hook a ReportBGMUsageDataScene field, each the same object on every call.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.ReportBGMUsageDataScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.ReportBgmUsageDataRequest;

/**
 * Operation 5733: a ReportBgmUsageDataRequest sent, its reply parsed by ReportBGMUsageDataScene. Both are made once, with the scene.
 */
public class RequestReportBgmUsageDataScene extends SceneReqResp {

    private final ReportBgmUsageDataRequest requestPack = new ReportBgmUsageDataRequest();
    private final ReportBGMUsageDataScene responsePack = new ReportBGMUsageDataScene();

    @Override
    public int getOP() {
        return 5733;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * No new packet is built, so state set on requestPack before one call is still there at the
     * next.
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
