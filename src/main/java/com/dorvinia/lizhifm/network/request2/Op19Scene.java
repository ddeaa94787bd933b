package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.CheckAppsRequest;
import com.dorvinia.lizhifm.network.response.CheckAppsScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 19 scene pairing a CheckAppsRequest with a CheckAppsScene response parser.
 */
public class Op19Scene extends SceneReqResp {
    private CheckAppsRequest request;
    private CheckAppsScene response;

    /**
     * Created once and never reassigned, so each call returns the same request and parser; sending
     * fresh data needs a new scene.
     */
    public Op19Scene() {
        this.request = new CheckAppsRequest();
        this.response = new CheckAppsScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 19;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
