package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.StartAppDataRequest;
import com.dorvinia.lizhifm.network.response.StartAppDataResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 386 scene pairing a StartAppDataRequest with a StartAppDataResponse parser.
 */
public class StartAppDataReqResp extends SceneReqResp {
    private StartAppDataRequest request;
    private StartAppDataResponse response;

    /**
     * Built once per scene and never replaced, so each call returns the same request and parser
     * objects.
     */
    public StartAppDataReqResp() {
        this.request = new StartAppDataRequest();
        this.response = new StartAppDataResponse();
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
        return 386;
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
