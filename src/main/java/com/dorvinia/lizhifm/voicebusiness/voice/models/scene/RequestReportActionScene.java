package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ReportActionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ReportActionRequest;

/**
 * Pairs a ReportActionRequest with a ReportActionScene parser under operation 56.
 */
public class RequestReportActionScene extends SceneReqResp {

    /**
     * Both objects are created once. Every create call hands back these exact instances, so their
     * state persists.
     */
    private ReportActionRequest requestPack;
    private ReportActionScene responsePack;

    public RequestReportActionScene() {
        requestPack = new ReportActionRequest();
        responsePack = new ReportActionScene();
    }

    @Override
    public int getOP() {
        return 56;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    /**
     * Returns 1, like most scenes here.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
